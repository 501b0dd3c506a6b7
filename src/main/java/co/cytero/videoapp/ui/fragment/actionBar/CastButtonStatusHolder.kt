package co.cytero.videoapp.ui.fragment.actionBar

import io.reactivex.Observable

/**
 * Whether the cast button may show.
 */
interface CastButtonStatusHolder {
    val isCastEnabled: Observable<Boolean>
    fun setCastEnabled(enabled: Boolean)
}
