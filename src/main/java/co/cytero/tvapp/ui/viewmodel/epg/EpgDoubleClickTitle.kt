/*
 * Shows the double-click hint only while the player is not fullscreen: the view model inverts the
 * fullscreen flag stream and drives a fading TextView through the View interface. The hint starts
 * hidden and is hidden again when the view model is disposed.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.widget.TextView
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object EpgDoubleClickTitle {

    interface ViewModel : Disposable {

        class Impl(view: View, schedulers: SchedulersSet,
                   isFullscreenSource: Observable<Boolean>) : BaseViewModel(), ViewModel {

            init {

                view.setDoubleClickVisibility(false)

                this += Observables.doOnDispose { view.setDoubleClickVisibility(false) }

                // distinctUntilChanged skips repeated flags, so a fade runs only on a real change:
                // the flags false, false, true show the hint once and then hide it.
                this += isFullscreenSource
                        .distinctUntilChanged()
                        .map{ !it }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors({ view.setDoubleClickVisibility(it) })
            }
        }
    }

    interface View {

        fun setDoubleClickVisibility(visible: Boolean)

        class Impl(view: android.view.View) : View {

            private val doubleClickTitle = ViewUtils.find<TextView>(
                    view, R.id.double_click_title)

            override fun setDoubleClickVisibility(visible: Boolean) {
                doubleClickTitle.setVisibilityWithFade(visible)
            }
        }
    }
}
