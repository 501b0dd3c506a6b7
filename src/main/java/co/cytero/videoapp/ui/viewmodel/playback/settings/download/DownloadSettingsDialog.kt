/*
 * Shows a bottom sheet offering pause, resume, retry or cancel for the download of the playing
 * video. The ViewModel reads the download status once, turns it into a list of actions and passes
 * it to the View, which shows only the matching buttons. Button taps come back through the View's
 * subject, and each handled action calls DownloadService and then disposes the ViewModel. Disposal
 * is tied to view.destroy, so the sheet closes after any action, and closing the sheet disposes
 * the ViewModel too.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings.download

import android.app.Activity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.extenstions.dismissed
import co.cytero.extenstions.find
import co.cytero.extenstions.getScreenSize
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.roundToInt
import tv.powr.arch.BaseViewModel
import tv.powr.downloads.domail.DownloadResult
import tv.powr.downloads.domail.DownloadService
import tv.powr.downloads.domail.DownloadStatus

object DownloadSettingsDialog {

    interface ViewModel : tv.powr.arch.ViewModel {

        /**
         * Wires one View to the download of playingVideoEntity.video; everything it subscribes to
         * is added to itself, except the Retry download, which goes to appDisposable.
         */
        class Impl(
            private val appDisposable: AddDisposable,
            private val view: View,
            private val playingVideoEntity: PlayingVideoEntity,
            private val downloadService: DownloadService,
            private val schedulers: SchedulersSet
        ) : ViewModel, tv.powr.arch.ViewModel by BaseViewModel() {

            init {
                // Registered first so that any later dispose(), whether from an action or from
                // dismissal, also dismisses the dialog through view.destroy.
                this += Observables.doOnDispose { view.destroy() }
                this += view.onDialogDismissed.subscribeNoErrors { dispose() }
                // Every branch ends in dispose(), so a single tap closes the sheet and a second
                // tap is never handled.
                this += view.onActionSelected.subscribeNoErrors { action ->
                    when (action) {
                        Action.Pause -> {
                            downloadService.pause(playingVideoEntity.video)
                            dispose()
                        }
                        Action.Resume -> {
                            downloadService.resume(playingVideoEntity.video)
                            dispose()
                        }
                        Action.Retry -> {
                            // Kept in appDisposable rather than this so the download keeps running
                            // and can still show a toast after dispose() on the following lines
                            // closes the dialog; results other than RequiresLogin and General
                            // errors show nothing.
                            appDisposable += downloadService.download(playingVideoEntity.video).subscribe { downloadStatus ->
                                if (downloadStatus is DownloadResult.Error.RequiresLogin) {
                                    view.showRequiresLogin();
                                } else if (downloadStatus is DownloadResult.Error.General) {
                                    view.showCommonDownloadError()
                                }
                            }
                            dispose()
                        }
                        Action.Cancel -> {
                            downloadService.removeDownload(playingVideoEntity.video)
                            dispose()
                        }
                    }
                }

                // The status is read only once below, so the buttons reflect the state at opening
                // and do not change while the sheet stays open.
                val downloadStatusObservable = downloadService.getStatus(playingVideoEntity.video)

                // The result is moved to the main scheduler because setActions changes widget
                // visibility.
                this += downloadStatusObservable.take(1)
                    .observeOn(schedulers.main)
                    .map(::actionsFor)
                    .subscribeNoErrors { view.setActions(it) }
            }

            // Actions offered for the current download status; Cancel is always available
            private fun actionsFor(status: DownloadStatus): MutableList<Action> {
                // For example, Failed.General gives [Retry, Cancel], any other Failed value gives
                // [Cancel], Paused or Stopped gives [Resume, Cancel], Progress gives [Pause,
                // Cancel], and a status matched by else gives [Cancel].
                val result = mutableListOf<Action>()
                when (status) {
                    is DownloadStatus.Failed -> if (status == DownloadStatus.Failed.General) result += Action.Retry
                    DownloadStatus.Paused, DownloadStatus.Stopped -> {
                        result += Action.Resume
                    }
                    is DownloadStatus.Progress, DownloadStatus.Resuming -> {
                        result += Action.Pause
                    }
                    else -> {}
                }
                result += Action.Cancel
                return result
            }

        }

    }

    /**
     * Stateless singletons, so the View can test membership with contains and the ViewModel can
     * match them in a when.
     */
    sealed class Action {
        object Pause : Action()
        object Resume : Action()
        object Retry : Action()
        object Cancel : Action()
    }

    /**
     * Pairs a screen for the ViewModel to drive with the two streams it listens to, one for
     * dismissal and one for chosen actions.
     */
    interface View {
        fun setActions(actions: List<Action>)
        val onDialogDismissed: Observable<Unit>
        val onActionSelected: Observable<Action>
        fun setProgressVisibility(isVisible: Boolean)

        fun showRequiresLogin()
        fun showCommonDownloadError()
        fun destroy()

        class Impl(activity: Activity) : View {

            // The sheet is shown as soon as the View is constructed, and the width is set only
            // after show(); for a 1000 px wide screen on a tablet, 1000 * 2 / 3 = 666.67 rounds to
            // 667 px.
            private val dialog = BottomSheetDialog(activity, R.style.ThemeDialog_NoShapeAppearance).apply {
                setContentView(R.layout.dialog_playback_downloads)
                (find<android.view.View>(R.id.design_bottom_sheet) as? FrameLayout)
                    ?.setBackgroundResource(R.drawable.bottomsheet_rounded)
                show()
                val screenSize = activity.getScreenSize()
                // On tablets the sheet takes two thirds of the screen width
                if (activity.resources.getBoolean(R.bool.is_tablet)) {
                    window?.setLayout((screenSize.width * 2f / 3).roundToInt(), WindowManager.LayoutParams.MATCH_PARENT)
                }
            }

            // These lookups can return null if the layout lacks an id, so every use below goes
            // through a safe call.
            private val pause = dialog.findViewById<android.view.View>(R.id.pause)
            private val resume = dialog.findViewById<android.view.View>(R.id.resume)
            private val retry = dialog.findViewById<android.view.View>(R.id.retry)
            private val cancel = dialog.findViewById<android.view.View>(R.id.cancel)
            private val close = dialog.findViewById<android.view.View>(R.id.close)
            private val progress = dialog.findViewById<android.view.View>(R.id.progress_bar)

            // Each button is shown only when its action is in the list and hidden otherwise, so an
            // empty list hides all four.
            override fun setActions(actions: List<Action>) {
                pause?.setVisible(actions.contains(Action.Pause))
                resume?.setVisible(actions.contains(Action.Resume))
                retry?.setVisible(actions.contains(Action.Retry))
                cancel?.setVisible(actions.contains(Action.Cancel))
            }

            override fun setProgressVisibility(isVisible: Boolean) {
                progress?.setVisible(isVisible)
            }

            override fun showRequiresLogin() {
                Toast.makeText(dialog.context, R.string.download_requires_login, Toast.LENGTH_LONG).show()
            }

            override fun showCommonDownloadError() {
                Toast.makeText(dialog.context, R.string.download_common_error, Toast.LENGTH_LONG).show()
            }


            override val onDialogDismissed = dialog.dismissed()
            // Receives taps from the listeners in init; subscribers get only taps made after they
            // subscribe.
            override val onActionSelected = PublishSubject.create<Action>()

            init {
                pause?.setOnClickListener { onActionSelected.onNext(Action.Pause) }
                resume?.setOnClickListener { onActionSelected.onNext(Action.Resume) }
                retry?.setOnClickListener { onActionSelected.onNext(Action.Retry) }
                cancel?.setOnClickListener { onActionSelected.onNext(Action.Cancel) }
                // Close dismisses the sheet without emitting an action, so the ViewModel hears of
                // it only through onDialogDismissed.
                close?.setOnClickListener { dialog.dismiss() }
            }

            // Called when the ViewModel is disposed; it dismisses the same dialog that the close
            // button dismisses.
            override fun destroy() {
                dialog.dismiss()
            }

        }

    }

}
