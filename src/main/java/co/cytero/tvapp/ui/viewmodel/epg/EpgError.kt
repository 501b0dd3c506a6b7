/*
 * Shows an error message on the EPG screen when the channel source fails, and turns back or left
 * key presses on that message into a single back signal. View.Impl fades in the error text and the
 * current date as soon as it is built. ViewModel.Impl picks a string for the given EpgSource.Error
 * and ties fading both views out again to its own disposal. Keys are captured only while something
 * subscribes to onKeyPressed.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.widget.TextView

import androidx.annotation.StringRes

import co.cytero.core.data.epg.EpgSource
import co.cytero.core.ui.KeyEvent
import co.cytero.core.ui.isBackPressed
import co.cytero.core.ui.isLeftButtonPressed
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.toKeyEvent
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.videoapp.R

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object EpgError {

    interface View {
        fun setMessage(@StringRes resId: Int)
        fun destroy()
        val onKeyPressed: Observable<KeyEvent>

        class Impl(private val view: android.view.View) : View {
            private val errorText = view.find<TextView>(R.id.channels_error)
            private val currentDate = view.find<TextView>(R.id.current_date)
            // The Observable is cold, so each subscription sets its own key listener on errorText,
            // replacing any earlier one, and disposing the subscription removes it.
            override val onKeyPressed: Observable<KeyEvent> = Observable.create { emitter ->
                errorText.setOnKeyListener { _, _, event ->
                    emitter.onNext(event.toKeyEvent())
                    // Returning true consumes every key the text view gets, not just back or left,
                    // so no key reaches other handlers while the error has focus.
                    return@setOnKeyListener true
                }
                emitter.setCancellable {
                    errorText.setOnKeyListener(null)
                }
            }

            init {
                errorText.setVisibilityWithFade(true)
                currentDate.setVisibilityWithFade(true)
            }

            override fun setMessage(resId: Int) {
                errorText.setText(resId)
            }

            override fun destroy() {
                errorText.setVisibilityWithFade(false)
                currentDate.setVisibilityWithFade(false)
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        val onBackPressed: Observable<Unit>

        class Impl(view: View, error: EpgSource.Error) : ViewModel, BaseViewModel() {
            // Both back and left leave the error state; the matching key events are emitted as
            // plain Unit signals.
            override val onBackPressed = view.onKeyPressed
                .filterTrue { it.isBackPressed || it.isLeftButtonPressed }
                .events()

            init {
                // The fade-out happens only when this view model is disposed, so the owner must
                // dispose it to hide the message.
                this += Observables.doOnDispose {
                    view.destroy()
                }

                // The when covers both errors: Empty maps to the no active channels text, and
                // Network maps to the loading error text.
                view.setMessage(
                    when (error) {
                        EpgSource.Error.Empty -> R.string.epg_no_active_channels
                        EpgSource.Error.Network -> R.string.epg_channels_loading_error
                    }
                )
            }
        }
    }
}
