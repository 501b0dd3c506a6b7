/*
 * Drives the toolbar of a playback screen. The view model shows the video title only in landscape,
 * passes back presses through, and on each settings click builds a settings view model and relays
 * its dismissal, info and login events. The view side adapts a MaterialToolbar: navigation clicks
 * become backPressed, the overflow button becomes settingsClicked, and the cast route dialogs
 * report dismissal through castClosed. Cast-dialog and settings dismissals both feed hideSystemUi,
 * so the screen can hide the system bars again after a dialog closes.
 */
package co.cytero.videoapp.ui.viewmodel.playback.controls

import android.content.DialogInterface
import android.widget.ImageButton

import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.InfoActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.playback.CastConfigurationProvider
import co.cytero.videoapp.ui.viewmodel.playback.settings.Settings
import co.cytero.videoapp.ui.viewmodel.playback.settings.SettingsViewModelFactory

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.appbar.MaterialToolbar
import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object PlayerControlsToolbar {
    interface ViewModel : Disposable, AddDisposable {
        val backPressed: Observable<Unit>
        val hideSystemUi: Observable<Unit>

        /**
         * The init block calls setupCast once, then registers every subscription through
         * plusAssign so that they share this view model's disposal.
         */
        class Impl(view: View,
                   factory: SettingsViewModelFactory,
                   schedulers: SchedulersSet,
                   playingVideoEntity: PlayingVideoEntity,
                   landscape: Observable<Boolean>,
                   castConfigurationProvider: CastConfigurationProvider,
                   openLogin: (EmailAuthParameters) -> Unit,
                   openInfo: (InfoActivity.Parameters) -> Unit) : BaseViewModel(), ViewModel {
            override val backPressed = view.backPressed
            // A subject lets several sources push into one stream: cast dialog closes and each
            // settings dismissal.
            override val hideSystemUi = PublishSubject.create<Unit>()

            init {
                view.setupCast(castConfigurationProvider.isEnabled())

                // distinctUntilChanged drops repeated orientation values, so the title is set only
                // on a change; for example, true, true, false sets the title and then clears it.
                plusAssign(landscape.distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors {
                            // Portrait clears the title to an empty string instead of leaving the
                            // previous one.
                            view.setTitle(if (it) playingVideoEntity.video.title else "")
                        })

                // Each castClosed event is forwarded into hideSystemUi.
                plusAssign(view.castClosed.subscribeNoErrors(hideSystemUi))

                plusAssign(view.settingsClicked
                        .observeOn(schedulers.main)
                        .subscribeNoErrors {
                            // Each click builds a new settings view model over a new
                            // Settings.View, and that view model and its relays are registered
                            // here as well.
                            plusAssign(factory.createSettings(view.createSettingsView(), playingVideoEntity)
                                    .apply {
                                        // Inside apply the receiver is the settings object, so
                                        // this@Impl names this view model's subject explicitly.
                                        plusAssign(dismissed.subscribeNoErrors(this@Impl.hideSystemUi))
                                        // this.openInfo is the settings stream; the bare openInfo
                                        // is the constructor callback it forwards to.
                                        plusAssign(this.openInfo.subscribeNoErrors(openInfo))
                                        plusAssign(this.openLogin.subscribeNoErrors(openLogin))
                                    })
                        })
            }
        }
    }

    interface View {
        fun createSettingsView(): Settings.View

        val backPressed: Observable<Unit>
        val castClosed: Observable<Unit>
        val settingsClicked: Observable<Unit>

        fun setTitle(title: String)

        fun setupCast(castEnabled: Boolean)

        class Impl(private val toolbar: MaterialToolbar) : View {
            // Both buttons are looked up at construction, so the toolbar must already contain
            // these ids.
            private val castButton = ViewUtils.find<MediaRouteButton>(toolbar, R.id.media_route_button)
            private val settingsButton = ViewUtils.find<ImageButton>(toolbar, R.id.more_action)

            override val castClosed = PublishSubject.create<Unit>()
            // rxbinding's navigationClicks() takes the support Toolbar; MaterialToolbar is androidx.
            override val backPressed: Observable<Unit> = Observable.create { emitter ->
                toolbar.setNavigationOnClickListener { emitter.onNext(Unit) }
                // Each subscription installs its own listener, replacing any earlier one, and
                // disposal clears it.
                emitter.setCancellable { toolbar.setNavigationOnClickListener(null) }
            }
            override val settingsClicked = settingsButton.clicks()

            override fun setupCast(castEnabled: Boolean) {
                if (castEnabled) {
                    // A custom factory wraps both route dialogs so that their dismissal reaches
                    // castClosed.
                    castButton.dialogFactory = object : MediaRouteDialogFactory() {
                        override fun onCreateChooserDialogFragment(): MediaRouteChooserDialogFragment {
                            return RouteChooserDialogFragment().also {
                                it.onDialogDismissed = {
                                    castClosed.onNext(Unit)
                                }
                            }
                        }

                        override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
                            return RouteControllerDialogFragment().also {
                                it.onDialogDismissed = {
                                    castClosed.onNext(Unit)
                                }
                            }
                        }
                    }

                    // Runs after dialogFactory is assigned, so the button uses the wrapped
                    // dialogs.
                    CastButtonFactory.setUpMediaRouteButton(toolbar.context, castButton)
                } else {
                    // With cast disabled, the button is hidden and castClosed never emits.
                    castButton.visibility = android.view.View.GONE
                }
            }

            override fun setTitle(title: String) {
                toolbar.title = title
            }

            override fun createSettingsView(): Settings.View {
                // The settings view is built on the same toolbar this view wraps.
                return Settings.View.Impl(toolbar)
            }

            class RouteControllerDialogFragment : MediaRouteControllerDialogFragment() {
                /**
                 * Cleared after its first call, so one dialog reports dismissal at most once.
                 */
                var onDialogDismissed: (() -> Unit)? = null

                override fun onDismiss(dialog: DialogInterface) {
                    // The base dismissal runs first, then listeners are notified.
                    super.onDismiss(dialog)

                    dismissInternal()
                }

                private fun dismissInternal() {
                    onDialogDismissed?.invoke()
                    onDialogDismissed = null
                }
            }

            // Mirrors RouteControllerDialogFragment for the route chooser dialog.
            class RouteChooserDialogFragment : MediaRouteChooserDialogFragment() {
                var onDialogDismissed: (() -> Unit)? = null

                override fun onDismiss(dialog: DialogInterface) {
                    super.onDismiss(dialog)

                    dismissInternal()
                }

                private fun dismissInternal() {
                    onDialogDismissed?.invoke()
                    onDialogDismissed = null
                }
            }
        }
    }
}
