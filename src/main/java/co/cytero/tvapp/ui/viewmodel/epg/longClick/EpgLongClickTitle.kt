package co.cytero.tvapp.ui.viewmodel.epg.longClick

import io.reactivex.disposables.Disposable

/**
 * The hint that a long press on the playing channel opens the caption settings.
 */
object EpgLongClickTitle {

    interface View {
        fun setLongClickVisibility(visible: Boolean)
    }

    interface ViewModel : Disposable
}
