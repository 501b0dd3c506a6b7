/*
 * Links the EPG player container to reactive key, long-click and focus handling. The View
 * implementation turns the container's key listener and long clicks into streams and applies focus
 * requests; the ViewModel shares the key stream, derives back presses from it, and makes the
 * container focusable and focused only while the fullscreen source reports true. Disposing the
 * ViewModel clears the container's focus.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.ViewGroup
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.KeyEvent
import co.cytero.core.ui.isBackPressed
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import com.jakewharton.rxbinding2.internal.AnyToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object EpgPlayerKeyEvents {
    interface View {
        val onLongClick: Observable<Unit>
        val onKeyPressed: Observable<KeyEvent>
        fun isPlayerInFocus(isInFocus: Boolean)
        fun setPlayerFocusable(isFocusable: Boolean)

        class Impl(view: android.view.View) : View {
            // Set clickable and focusable at construction, so the container can take focus and
            // long clicks before any fullscreen value arrives.
            private val playerContainer: ViewGroup =
                    (ViewUtils.find(view, R.id.player_container) as ViewGroup).apply {
                        isClickable = true
                        isFocusable = true
                    }

            override fun setPlayerFocusable(isFocusable: Boolean) {
                playerContainer.isFocusable = isFocusable
            }

            override fun isPlayerInFocus(isInFocus: Boolean) {
                when (isInFocus) {
                    true -> playerContainer.requestFocus()
                    else -> playerContainer.clearFocus()
                }
            }

            override val onLongClick: Observable<Unit> = RxView.longClicks(playerContainer).map(AnyToUnit)

            // A view holds one key listener, so a second subscriber would replace the first one's
            // listener, and cancelling either removes it; sharing in the ViewModel keeps a single
            // listener.
            override val onKeyPressed: Observable<KeyEvent> = Observable.create { e ->
                playerContainer.setOnKeyListener { _, _, event ->
                    e.onNext(ViewUtils.toKeyEvent(event))
                    // The center key is left unconsumed so the container still handles clicks
                    event.keyCode != android.view.KeyEvent.KEYCODE_DPAD_CENTER
                }
                e.setCancellable { playerContainer.setOnKeyListener(null) }
            }
        }
    }

    interface ViewModel : Disposable {
        val onKeyPressed: Observable<KeyEvent>
        val onBackPressed: Observable<Unit>
        val onLongClick: Observable<Unit>

        class Impl(view: View, schedulers: SchedulersSet, isFullscreenSource: Observable<Boolean>) : BaseViewModel(),
                ViewModel {

            // Shared so that both this stream and onBackPressed run off one key listener.
            override val onKeyPressed: Observable<KeyEvent> = view.onKeyPressed.share()

            override val onBackPressed: Observable<Unit> =
                    onKeyPressed.filterTrue(KeyEvent::isBackPressed).events().share()

            override val onLongClick: Observable<Unit> = view.onLongClick

            init {
                // Focus is cleared when the ViewModel is disposed.
                this += Observables.doOnDispose {
                    view.isPlayerInFocus(false)
                }
                // Focus changes touch views, so values are moved to the main scheduler. A false
                // value makes the container unfocusable and clears its focus.
                this += isFullscreenSource
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { isFullscreen ->
                            view.setPlayerFocusable(isFullscreen)
                            view.isPlayerInFocus(isFullscreen)
                        }
            }
        }
    }
}
