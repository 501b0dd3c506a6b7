/*
 * Runs the playback settings menu for one playing video, showing one dialog at a time and turning
 * its clicks into sharing, watch-later, download, info and login requests. ViewModel.Impl builds
 * the main settings dialog as soon as it is constructed, and each sub-dialog it opens takes that
 * dialog's place through one SwapDisposable. Requests that leave this menu go out on the openInfo
 * and openLogin subjects for the host to observe, and disposing the view model emits dismissed.
 * View.Impl turns these requests into Android dialogs, a toast and a share intent.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import co.cytero.core.analytics.PlaybackAnalytics
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.video.ShareUrlProvider
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.SwapDisposable
import co.cytero.extenstions.rx2.mapToLatestFrom
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.InfoActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import co.cytero.videoapp.ui.viewmodel.playback.settings.captions.CaptionsSettingsDialog
import co.cytero.videoapp.ui.viewmodel.playback.settings.download.DownloadSettingsDialog
import co.cytero.videoapp.ui.viewmodel.playback.settings.quality.QualitySettingsDialog
import co.cytero.videoapp.ui.viewmodel.playback.settings.watchlater.WatchLaterProcessor
import co.cytero.videoapp.util.RequestCodes
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.downloads.domail.DownloadResult
import tv.powr.downloads.domail.DownloadService
import tv.powr.downloads.domail.DownloadStatus

object Settings {
	interface ViewModel : Disposable, AddDisposable {
		val dismissed: Observable<Unit>
        val openInfo : Observable<InfoActivity.Parameters>
        val openLogin: Observable<EmailAuthParameters>

        class Impl(
            private val appDisposable: AddDisposable,
			private val view: View,
            private val playingVideoEntity: PlayingVideoEntity,
            private val factory: SettingsViewModelFactory,
            private val shareUrlProvider: ShareUrlProvider,
            private val playbackAnalytics: PlaybackAnalytics,
            private val sessionSource: SessionTypeSource,
            private val watchLaterProcessor: WatchLaterProcessor,
            private val downloadService: DownloadService,
            private val stringResources: StringResources
		) : BaseViewModel(), ViewModel {
			// Emits only through the doOnDispose hook added in init, so it fires when this view
			// model is disposed; as a PublishSubject it gives nothing to a subscriber that arrives
			// after that.
			override val dismissed = PublishSubject.create<Unit>()
            // A BehaviorSubject replays its latest value, so a host that subscribes after the info
            // click still gets the parameters, and every later subscriber gets them again.
            override val openInfo = BehaviorSubject.create<InfoActivity.Parameters>()
            override val openLogin: BehaviorSubject<EmailAuthParameters> = BehaviorSubject.create()

			// A child of this view model, so it is disposed with it; each dialog.set call below
			// installs the next dialog shown.
			private val dialog: SwapDisposable = newChildSwapDisposable()

			init {
				// Registered before the first dialog is shown, so that any later dispose() of this
				// view model, including those in the click handlers, emits dismissed.
				this += Observables.doOnDispose { dismissed.onNext(Unit) }
				// The main settings dialog appears at construction time, with no separate call
				// needed.
				showSettingsDialog()
			}

			private fun showSettingsDialog() = dialog.set {
				val child = factory.createSettingsDialog(view.createSettingsDialog(), playingVideoEntity)
				// Cancelling the main dialog disposes the whole view model, not just the dialog.
				child += child.canceled.subscribeNoErrors { dispose(); }
				child += child.closedCaptionsClicked.subscribeNoErrors { showCaptionsSettingsDialog() }
				child += child.videoQualityClicked.subscribeNoErrors { showQualitySettingsDialog() }
				child += child.infoClicked.subscribeNoErrors { showInfoDialog(playingVideoEntity) }
				// The share URL is built for the click, passed to the view's share intent and
				// reported to analytics, and then the view model is disposed.
				child += child.shareClicked.map { shareUrlProvider.getShareUrl(playingVideoEntity) }.subscribeNoErrors {
					view.share(it)
					playbackAnalytics.trackShare(playingVideoEntity.video, playingVideoEntity.channel)
					dispose()
				}
				// Each click is paired with the latest session type. An authorized session hands
				// the video to the watch-later processor; any other session emits login parameters
				// tagged with the WATCH_LATER request code. Both paths then dispose the view
				// model.
				child += child.watchLaterClicked.mapToLatestFrom(sessionSource.sessionType).subscribeNoErrors {
                    if (it.isAuthorized){
                        watchLaterProcessor.process(playingVideoEntity)
                    }
                    else{
                        openLogin.onNext(EmailAuthParameters(
                            ignoreProfileInfo = true,
                            skippable = true,
                            from = "from_watch_later",
                            requestCode = RequestCodes.WATCH_LATER
                        ))
                    }
                    dispose()
                }
                child += child.downloadStatusClicked.subscribeNoErrors { status ->
                    when(status){
                        is DownloadStatus.Failed.BundlesRequired,
                        is DownloadStatus.Failed.RentalRequired,
                        is DownloadStatus.Failed.PaymentOptionsNotProvided,
                        DownloadStatus.NotInitialized -> {
                            // The subscription goes into appDisposable rather than into this view
                            // model, so the download keeps running after the dispose() just below.
                            // A RequiresLogin result only shows a toast through the view.
                            appDisposable += downloadService.download(playingVideoEntity.video)
                                .subscribe({ result ->
                                    if (result is DownloadResult.Error.RequiresLogin){
                                        view.showRequiresLogin()
                                    }
                                })
                            dispose()
                        }
                        // In this branch neither dispose() nor dialog.set is called, so the
                        // settings dialog stays open.
                        DownloadStatus.Downloaded -> {
                            // already downloaded: nothing to show
                        }
                        else -> dialog.set {
                                val downloadDialog: DownloadSettingsDialog.ViewModel = factory.createDownloadSettingsDialog(
                                    view = view.createDownloadSettingsDialog(),
                                    playingVideoEntity = playingVideoEntity
                                )
                                // When the download dialog is disposed, dispose() is called, as
                                // with the captions and quality dialogs.
                                downloadDialog += Observables.doOnDispose { dispose() }
                                downloadDialog
                        }
                    }
                }
				child
			}

            private fun showInfoDialog(playingVideoEntity: PlayingVideoEntity){
                val video = playingVideoEntity.video
                val channel = playingVideoEntity.channel
                // Only the current dialog is disposed here, not the view model, and then openInfo
                // carries the video id and channel to the host.
                dialog.dispose()
                openInfo.onNext(InfoActivity.Parameters(videoId = video.id, channel = channel))
            }

			// The captions dialog replaces the main dialog in the same slot, and when it is
			// disposed, dispose() is called.
			private fun showCaptionsSettingsDialog() = dialog.set {
				val child = factory.createCaptionsSettingsDialog(view.createCaptionsSettingsDialog())
				child += Observables.doOnDispose { dispose() }
				child
			}

			private fun showQualitySettingsDialog() = dialog.set {
				val child = factory.createQualitySettingsDialog(view.createQualitySettingsDialog())
				child += Observables.doOnDispose { dispose() }
				child
			}
		}
	}

	interface View {
		fun createSettingsDialog(): SettingsDialog.View
		fun share(link: String)
		fun createCaptionsSettingsDialog(): CaptionsSettingsDialog.View
		fun createQualitySettingsDialog(): QualitySettingsDialog.View
		fun createDialog(title: String, message: String, positiveButton: Dialog.Button? = null, negativeButton: Dialog.Button? = null): Dialog.ViewModel
        fun createDownloadSettingsDialog(): DownloadSettingsDialog.View
        fun showRequiresLogin()

		class Impl(
			private val view: android.view.View
		) : View {
			// Built once from the wrapped view's context and reused by createDialog.
			private val dialogFactory = Dialog.Factory.Impl(view.context)

            override fun showRequiresLogin() {
                Toast.makeText(view.context, R.string.download_requires_login, Toast.LENGTH_LONG).show()
            }

			// These four creators cast the view's context to Activity, so this View needs a view
			// whose context is an Activity; with any other context the cast throws.
			override fun createCaptionsSettingsDialog(): CaptionsSettingsDialog.View = CaptionsSettingsDialog.View.Impl(view.context as Activity)
			override fun createQualitySettingsDialog(): QualitySettingsDialog.View = QualitySettingsDialog.View.Impl(view.context as Activity)
			override fun createSettingsDialog(): SettingsDialog.View = SettingsDialog.View.Impl(view.context as Activity)
			override fun createDownloadSettingsDialog(): DownloadSettingsDialog.View = DownloadSettingsDialog.View.Impl(view.context as Activity)

			override fun share(link: String) {
				// A plain-text ACTION_SEND intent with the link as EXTRA_TEXT, started without a
				// chooser.
				val sendIntent = Intent()
					.setAction(Intent.ACTION_SEND)
					.putExtra(Intent.EXTRA_TEXT, link)
					.setType("text/plain")

				runCatching { (view.context as Activity).startActivity(sendIntent) } // failures while starting the share activity are ignored
			}

			override fun createDialog(title: String, message: String, positiveButton: Dialog.Button?, negativeButton: Dialog.Button?): Dialog.ViewModel = dialogFactory.createDialog(title, message, positiveButton, negativeButton)
		}
	}
}
