package co.cytero.videoapp.ui.fragment.actionBar

import co.cytero.videoapp.playback.CastConfigurationProvider
import io.reactivex.Observable

/**
 * The cast button shows when casting is turned on for the app.
 */
class CastButtonStatusHolderImpl(
    private val castConfigurationProvider: CastConfigurationProvider
) : CastButtonStatusHolder {

    override val isCastEnabled: Observable<Boolean>
        get() = Observable.fromCallable { castConfigurationProvider.isEnabled() }
}
