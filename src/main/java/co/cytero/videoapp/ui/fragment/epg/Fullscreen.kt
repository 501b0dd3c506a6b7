/*
 * Shows a fullscreen toggle button and drives the hosting Activity's requested screen orientation.
 * ViewModel.Impl takes a landscape stream, the device orientation source, a controls-visibility
 * stream and the button's clicks, and hands each to View.Impl on the main scheduler. A click
 * requests the orientation opposite to the latest landscape value, while the orientation source
 * requests whichever orientation the device reports, so the most recent request wins. View.Impl
 * holds the Activity until destroy, which resets the orientation to unspecified; any orientation
 * call after that throws IllegalStateException.
 */
package co.cytero.videoapp.ui.fragment.epg

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.ImageButton
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.OrientationSource
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object Fullscreen {

    interface View {
        val fullscreenClicked: Observable<Unit>

        fun setFullscreen(fullscreen: Boolean)
        fun setVisibility(visible: Boolean, smooth: Boolean = false)

        fun requestLandscape()
        fun requestLandscapeReversed()
        fun requestPortrait()
        fun requestPortraitReversed()

        fun destroy()

        class Impl(parent: ViewGroup) : View {
            private val fullscreenButton: ImageButton = parent.find(R.id.fullscreen_button)
            // The button's context must be an Activity, or this cast throws ClassCastException
            // when the view is built.
            private var _activity: Activity? = fullscreenButton.context as Activity
            // Goes through _activity so that any use after destroy fails loudly instead of
            // touching a stale Activity.
            private val activity: Activity
                get() = _activity ?: throw IllegalStateException("Accessing Activity after destroy")

            override fun requestPortrait() {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            override fun requestPortraitReversed() {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            }

            override fun requestLandscape() {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun requestLandscapeReversed() {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }

            override fun setFullscreen(fullscreen: Boolean) {
                fullscreenButton.setImageResource(
                        if (fullscreen) R.drawable.ic_playback_exit_fullscreen
                        else R.drawable.ic_playback_enter_fullscreen
                )
                fullscreenButton.contentDescription = fullscreenButton.resources.getString(
                        if (fullscreen) R.string.hint_exit_fullscreen
                        else R.string.hint_fullscreen
                )
            }

            override fun setVisibility(visible: Boolean, smooth: Boolean) {
                if (smooth) fullscreenButton.setVisibilityWithFade(visible, 400L)
                else {
                    // The immediate path sets alpha back to 1 so the button is never left at a
                    // partial opacity when shown without a fade.
                    fullscreenButton.alpha = 1f
                    fullscreenButton.setVisible(visible)
                }
            }

            // The orientation is reset before _activity is cleared, because the activity getter
            // throws once it is null; calling destroy a second time therefore throws.
            override fun destroy() {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                _activity = null
            }

            // Each subscription installs its own click listener, replacing any earlier one, and
            // cancelling clears the listener, so only one subscriber at a time receives clicks.
            override val fullscreenClicked: Observable<Unit> = Observable.create { emitter ->
                fullscreenButton.setOnClickListener { emitter.onNext(Unit) }
                emitter.setCancellable { fullscreenButton.setOnClickListener(null) }
            }
        }
    }

    interface ViewModel : Disposable {
        class Impl(
                view: View,
                orientationSource: OrientationSource,
                schedulers: SchedulersSet,
                landscape: Observable<Boolean>,
                controlsVisibility: Observable<Boolean>
        ) : BaseViewModel(), ViewModel {

            init {
                // Ties view.destroy() to the view model's disposal, so the orientation reset and
                // Activity release happen when this view model is disposed.
                plusAssign(Observables.doOnDispose {
                    view.destroy()
                })

                // Repeated landscape values are dropped, so landscape emitting true, true, false
                // sets the icon only twice: exit-fullscreen, then enter-fullscreen.
                val fullscreen = landscape
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                plusAssign(subscribeNoErrors(fullscreen) { isLandscape -> view.setFullscreen(isLandscape) })

                // withLatestFrom drops clicks that arrive before landscape has emitted; afterwards
                // a click while landscape is true requests portrait, otherwise landscape.
                val click = view.fullscreenClicked
                        .withLatestFrom(landscape, { _, isLandscape -> isLandscape })
                        .observeOn(schedulers.main)
                plusAssign(subscribeNoErrors(click) { isLandscape ->
                    if (isLandscape) view.requestPortrait()
                    else view.requestLandscape()
                })

                val orientation = orientationSource.orientation
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                // Each distinct reported orientation is forwarded as an orientation request, and
                // Undefined leaves the current request unchanged.
                plusAssign(subscribeNoErrors(orientation) { it ->
                    when (it) {
                        OrientationSource.Orientation.Portrait ->
                            view.requestPortrait()
                        OrientationSource.Orientation.PortraitReverse ->
                            view.requestPortraitReversed()
                        OrientationSource.Orientation.LandscapeLeft ->
                            view.requestLandscape()
                        OrientationSource.Orientation.LandscapeReverse ->
                            view.requestLandscapeReversed()
                        OrientationSource.Orientation.Undefined -> Unit
                    }
                })

                // Visibility changes are paired with the latest landscape value and deduplicated
                // as pairs, so a rotation alone re-evaluates only when controls visibility emits
                // again. In portrait the button is always shown immediately, for example (false,
                // false) gives setVisibility(true, false); in landscape (false, true) fades it
                // out.
                val visible = controlsVisibility
                        .withLatestFrom(landscape, { isVisible, isLandscape -> Pair(isVisible, isLandscape) })
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                plusAssign(subscribeNoErrors(visible) { (isVisible, isLandscape) ->
                    // Show button in landscape only when controls are visible
                    view.setVisibility(if (isLandscape) isVisible else true, isLandscape)
                })
            }
        }
    }
}
