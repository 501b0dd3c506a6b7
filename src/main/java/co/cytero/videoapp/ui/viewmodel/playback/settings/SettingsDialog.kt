/*
 * Builds the playback settings bottom sheet and keeps it in step with the playback state.
 * View.Impl shows a BottomSheetDialog as soon as it is constructed. It exposes row clicks and
 * cancellation as observables and offers setters for titles, icons and row visibility.
 * ViewModel.Impl takes a View and several sources, subscribes to them in its init block, and
 * pushes the mapped values into those setters; disposing it destroys the view. Click streams pass
 * through unchanged, except download clicks, which are paired with the latest known download
 * status.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings

import android.app.Activity
import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.data.playback.quality.CurrentVideoQualitiesSource
import co.cytero.core.data.playback.quality.Quality
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.canceled
import co.cytero.extenstions.getScreenSize
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.playback.settings.captions.CaptionSettingViewData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional

/**
 * Groups the dialog's view contract and view model so callers reference them as
 * SettingsDialog.View and SettingsDialog.ViewModel.
 */
object SettingsDialog {

    /**
     * Contract between the model and the dialog: click streams go out to the model, and setters
     * come in from it.
     */
    interface View {

        val onVideoQualityClicked: Observable<Unit>
        val onClosedCaptionsClicked: Observable<Unit>
        val onShareClicked: Observable<Unit>
        val onWatchLaterClicked: Observable<Unit>
        val onInfoClicked: Observable<Unit>
        val onDownloadStatusClicked: Observable<Unit>
        val onDialogCanceled: Observable<Unit>

        fun setDownloadStatusTitle(title: String)
        fun setDownloadStatusIcon(icon: Int)
        fun setDownloadStatusEnabled(enabled: Boolean)
        fun setDownloadStatusVisibility(visible: Boolean)
        fun setWatchLaterIcon(icon: Int)
        fun setWatchLaterTitle(title: Int)
        fun setShareVisibility(visible: Boolean)
        fun setWatchLaterVisibility(visible: Boolean)
        fun setInfoVisibility(visible: Boolean)
        fun setLoadingVisibility(visible: Boolean)
        fun setClosedCaptionsVisibility(visible: Boolean)
        fun setQualityVisibility(visible: Boolean)
        fun setVideoQualitySubtitle(subtitle: String)
        fun setClosedCaptionSubtitle(subtitle: String)
        fun destroy()

        /**
         * Constructing this class inflates and shows the dialog immediately; there is no separate
         * show call.
         */
        class Impl(private val activity: Activity) : View {

            private val dialog: BottomSheetDialog

            // Kotlin runs initializers in declaration order, so this block must stay above the
            // view lookups below, which need the content view to be set first.
            init {
                dialog = BottomSheetDialog(activity, R.style.ThemeDialog_NoShapeAppearance).apply {
                    setContentView(R.layout.dialog_playback_settings)
                    // Looks up the dialog's bottom sheet container to swap its background; if it
                    // is not a FrameLayout, the safe cast leaves the default background in place.
                    val bottomSheet: android.view.View = ViewUtils.find(this, R.id.design_bottom_sheet)
                    (bottomSheet as? FrameLayout)?.setBackgroundResource(R.drawable.bottomsheet_rounded)
                    // Opens fully expanded, so every row is visible without dragging the sheet up.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    show()
                    val screenSize = activity.getScreenSize()
                    val isTablet = activity.resources.getBoolean(R.bool.is_tablet)
                    // On tablets the window is two thirds of the screen width at full height, for
                    // example 1200 px wide gives 800 px; phones keep the dialog's default layout.
                    if (isTablet) {
                        window?.setLayout(
                            (screenSize.width * 2f / 3).roundToInt(),
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                }
            }

            // These lookups rely on setContentView having run in the init block above.
            private val downloadStatus: android.view.View = ViewUtils.find(dialog, R.id.download_status)
            private val downloadStatusTitle: TextView = ViewUtils.find(dialog, R.id.download_status_title)
            private val downloadStatusIcon: ImageView = ViewUtils.find(dialog, R.id.download_status_icon)
            private val videoQuality: android.view.View = ViewUtils.find(dialog, R.id.video_quality)
            private val videoQualitySubtitle: TextView = ViewUtils.find(dialog, R.id.video_quality_subtitle)
            private val closedCaptions: android.view.View = ViewUtils.find(dialog, R.id.closed_captions)
            private val closedCaptionSubtitle: TextView = ViewUtils.find(dialog, R.id.closed_captions_subtitle)
            private val share: android.view.View = ViewUtils.find(dialog, R.id.share)
            private val info: android.view.View = ViewUtils.find(dialog, R.id.info)
            private val watchLater: android.view.View = ViewUtils.find(dialog, R.id.watch_later)
            private val watchLaterIcon: ImageView = ViewUtils.find(dialog, R.id.watch_later_icon)
            private val watchLaterTitle: TextView = ViewUtils.find(dialog, R.id.watch_later_title)
            private val progressBar: ProgressBar = ViewUtils.find(dialog, R.id.progress_bar)

            // share() lets several subscribers use one upstream subscription to the cancel events.
            override val onDialogCanceled: Observable<Unit> = dialog.canceled().share()
            // RxBinding installs the view's click listener when subscribed and emits Unit per
            // click; unlike onDialogCanceled, these streams are not shared.
            override val onVideoQualityClicked: Observable<Unit> = videoQuality.clicks()
            override val onClosedCaptionsClicked: Observable<Unit> = closedCaptions.clicks()
            override val onShareClicked: Observable<Unit> = share.clicks()
            override val onWatchLaterClicked: Observable<Unit> = watchLater.clicks()
            override val onInfoClicked: Observable<Unit> = info.clicks()
            override val onDownloadStatusClicked: Observable<Unit> = downloadStatus.clicks()

            override fun setDownloadStatusTitle(title: String) {
                downloadStatusTitle.setText(title)
            }

            override fun setDownloadStatusIcon(icon: Int) {
                downloadStatusIcon.setImageResource(icon)
            }

            // Only changes colors, not clickability: title and icon become white or gray, and
            // SRC_ATOP tints the icon while keeping its shape.
            override fun setDownloadStatusEnabled(enabled: Boolean) {
                val color = if (enabled) R.color.white else R.color.gray_disabled
                downloadStatusTitle.setTextColor(activity.resources.getColor(color))
                downloadStatusIcon.setColorFilter(ContextCompat.getColor(activity, color), PorterDuff.Mode.SRC_ATOP)
            }

            override fun setDownloadStatusVisibility(visible: Boolean) {
                ViewUtils.setVisible(downloadStatus, visible)
            }

            override fun setWatchLaterIcon(icon: Int) {
                watchLaterIcon.setImageResource(icon)
            }

            override fun setWatchLaterTitle(title: Int) {
                watchLaterTitle.setText(title)
            }

            override fun setShareVisibility(visible: Boolean) {
                ViewUtils.setVisible(share, visible)
            }

            override fun setWatchLaterVisibility(visible: Boolean) {
                ViewUtils.setVisible(watchLater, visible)
            }

            override fun setInfoVisibility(visible: Boolean) {
                ViewUtils.setVisible(info, visible)
            }

            override fun setLoadingVisibility(visible: Boolean) {
                ViewUtils.setVisible(progressBar, visible)
            }

            override fun setClosedCaptionsVisibility(visible: Boolean) {
                ViewUtils.setVisible(closedCaptions, visible)
            }

            override fun setQualityVisibility(visible: Boolean) {
                ViewUtils.setVisible(videoQuality, visible)
            }

            override fun setVideoQualitySubtitle(subtitle: String) {
                videoQualitySubtitle.setText(subtitle)
            }

            override fun setClosedCaptionSubtitle(subtitle: String) {
                closedCaptionSubtitle.setText(subtitle)
            }

            // cancel() runs the dialog's cancel path before dismiss() removes the window.
            override fun destroy() {
                dialog.cancel()
                dialog.dismiss()
            }
        }
    }

    /**
     * Being Disposable and AddDisposable, the model owns its subscriptions, and disposing it ends
     * all of them.
     */
    interface ViewModel : Disposable, AddDisposable {
        val videoQualityClicked: Observable<Unit>
        val closedCaptionsClicked: Observable<Unit>
        val shareClicked: Observable<Unit>
        val watchLaterClicked: Observable<Unit>
        val infoClicked: Observable<Unit>
        val downloadStatusClicked: Observable<DownloadStatus>
        val canceled: Observable<Unit>

        /**
         * Every binding is set up in init, so the view receives state as soon as this object is
         * constructed.
         */
        class Impl(
            internal val view: View,
            playingVideoEntity: PlayingVideoEntity,
            captionService: CaptionsSettingService,
            qualitiesSource: CurrentVideoQualitiesSource,
            adsController: AdsController,
            stringResources: StringResources,
            permissionsProvider: PermissionsProvider,
            watchLaterSource: WatchLaterSource,
            schedulers: SchedulersSet,
            contextMenuDownloadManager: ContextMenuDownloadManager,
        ) : BaseViewModel(), ViewModel {

            // Shared so the click pairing below uses a single upstream subscription; the row
            // rendering further down calls getDownloadStatus again separately.
            private val downloadStatus: Observable<Optional<DownloadStatus>> =
                contextMenuDownloadManager.getDownloadStatus(playingVideoEntity).share()

            override val videoQualityClicked = view.onVideoQualityClicked
            override val closedCaptionsClicked = view.onClosedCaptionsClicked
            override val watchLaterClicked = view.onWatchLaterClicked
            override val shareClicked = view.onShareClicked
            override val infoClicked = view.onInfoClicked
            override val canceled: Observable<Unit> = view.onDialogCanceled
            // withLatestFrom drops clicks made before any status has arrived, and filterSome drops
            // clicks while the status is empty. For example, after Some(Downloaded) a click emits
            // Downloaded.
            override val downloadStatusClicked: Observable<DownloadStatus> = view.onDownloadStatusClicked
                .withLatestFrom(downloadStatus) { _, status -> status }
                .filterSome()

            init {
                // Evaluated once: sharing is hidden for live channels or when the permission is
                // off, and later permission changes do not update it.
                view.setShareVisibility(playingVideoEntity !is PlayingVideoEntity.LiveChannel && permissionsProvider.isContentSharingEnabled())
                // Ties the dialog's lifetime to the model, so disposing the model cancels and
                // dismisses the dialog.
                this += Observables.doOnDispose { view.destroy() }

                // Watch later applies only when the permission stream says enabled and the entity
                // is a Video, Movie or Episode; any other type maps to false.
                plusAssign(
                    permissionsProvider.isWatchLaterEnabled.map { isEnabled ->
                        isEnabled && when (playingVideoEntity) {
                            is PlayingVideoEntity.Video,
                            is PlayingVideoEntity.Movie,
                            is PlayingVideoEntity.Episode -> true
                            else -> false
                        }
                    }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { watchLaterEnabled ->
                            if (watchLaterEnabled) {
                                // The saved state is read synchronously on each permission
                                // emission and is not observed, so icon and title reflect the
                                // state at that moment.
                                val (icon, title) = if (watchLaterSource.isSaved(playingVideoEntity.video.id.id)) {
                                    R.drawable.ic_watch_later_active to R.string.remove_from_watch_later
                                } else {
                                    R.drawable.ic_watch_later to R.string.add_to_watch_later
                                }
                                view.setWatchLaterIcon(icon)
                                view.setWatchLaterTitle(title)
                            }
                            // Visibility is always updated, but icon and title are only set when
                            // the row is shown.
                            view.setWatchLaterVisibility(watchLaterEnabled)
                        }
                )

                // The captions row appears only with more than two settings: two gives hidden,
                // three gives shown. distinctUntilChanged skips repeated identical calls.
                plusAssign(
                    captionService.settings
                        .map { settings -> settings.size > 2 }
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setClosedCaptionsVisibility)
                )

                // The quality row is shown only while ads are Idle. There is no observeOn here, so
                // the setter runs on whichever thread emits the ad state.
                plusAssign(
                    adsController.state
                        .map { state -> state == AdsController.AdState.Idle }
                        .distinctUntilChanged()
                        .subscribeNoErrors(view::setQualityVisibility)
                )
                // Auto maps to the auto string; any other quality has its resolution formatted
                // into R.string.n_p. distinctUntilChanged comes before map, so equal qualities are
                // not formatted again.
                plusAssign(
                    qualitiesSource.selectedQuality.distinctUntilChanged()
                        .map { quality ->
                            when (quality) {
                                is Quality.Auto -> stringResources.getString(R.string.auto)
                                else -> stringResources.getString(R.string.n_p, quality.resolution)
                            }
                        }
                        .observeOn(schedulers.main)
                        .subscribeNoErrors(view::setVideoQualitySubtitle)
                )
                // The subtitle comes from the first selected setting; when none is selected,
                // filterSome emits nothing and the previous subtitle stays.
                plusAssign(
                    captionService.settings
                        .map { settings -> settings.firstOrNull { it.selected }.toOptional() }
                        .filterSome()
                        .distinctUntilChanged()
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { setting ->
                            val settingViewData = CaptionSettingViewData.create(setting, stringResources)
                            view.setClosedCaptionSubtitle(settingViewData.title)
                        }
                )
                // An empty status hides the row; a present status fills the title and icon from
                // the manager and sets the row's color.
                plusAssign(
                    contextMenuDownloadManager.getDownloadStatus(playingVideoEntity)
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { optionalStatus ->
                            val enabled = optionalStatus is Some
                            view.setDownloadStatusVisibility(enabled)
                            if (enabled) {
                                // The cast cannot fail because enabled is true only when
                                // optionalStatus is Some.
                                val status: Some<DownloadStatus> = optionalStatus as Some
                                val title = contextMenuDownloadManager.getDownloadTitle(stringResources, status, false)
                                val icon = contextMenuDownloadManager.getDownloadIcon(status, false)
                                // A Downloaded status is drawn in the disabled gray; every other
                                // status is drawn white.
                                val statusEnabled = status.value != DownloadStatus.Downloaded

                                view.setDownloadStatusTitle(title)
                                view.setDownloadStatusIcon(icon)
                                view.setDownloadStatusEnabled(statusEnabled)
                            }
                        }
                )
            }
        }
    }
}
