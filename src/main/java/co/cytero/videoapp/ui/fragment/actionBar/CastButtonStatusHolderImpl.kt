package co.cytero.videoapp.ui.fragment.actionBar

import co.cytero.videoapp.playback.CastConfigurationProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The cast button shows when casting is turned on for the app and the playing source allows it.
 */
class CastButtonStatusHolderImpl(
    private val castConfigurationProvider: CastConfigurationProvider
) : CastButtonStatusHolder {

    private val castEnabled = BehaviorSubject.createDefault(castConfigurationProvider.isEnabled())

    override val isCastEnabled: Observable<Boolean>
        get() = castEnabled.distinctUntilChanged()

    override fun setCastEnabled(enabled: Boolean) = castEnabled.onNext(enabled)
}
