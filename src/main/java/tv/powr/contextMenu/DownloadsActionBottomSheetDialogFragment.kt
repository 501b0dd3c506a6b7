/*
 * Shows a bottom sheet of actions (pause, resume, retry, cancel) for one video's download.
 * newInstance puts the video in the arguments, and onCreate reads it back. onViewCreated reads the
 * first download status to choose which buttons show. Each button calls DownloadService and then
 * dismisses the sheet. The sheet also dismisses itself when it stops being both visible and
 * resumed, or when the configuration changes; both signals come through subjects merged in
 * onViewCreated.
 */
package tv.powr.contextMenu

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.util.ScreenConfiguration
import co.cytero.extenstions.getScreenSize
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterFalse
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.properties.Delegates.notNull
import tv.powr.downloads.domail.DownloadResult
import tv.powr.downloads.domail.DownloadService
import tv.powr.downloads.domail.DownloadStatus

class DownloadsActionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Filled by injection in onAttach, so these fields must not be read before then.
     */
    @Inject
    lateinit var schedulers: SchedulersSet

    @Inject
    lateinit var downloadService: DownloadService

    @Inject
    lateinit var appDisposable: GlobalDisposable

    override fun getTheme() = R.style.ThemeDialog_NoShapeAppearance

    /**
     * Bound in onViewCreated; the notNull delegate throws if a view is read before that.
     */
    private var pause: View by notNull()
    private var resume: View by notNull()
    private var retry: View by notNull()
    private var cancel: View by notNull()
    private var close: View by notNull()
    private var progress: View by notNull()

    /**
     * Set in onCreate from the arguments; if the argument is missing it stays unset, and any read
     * throws.
     */
    private var video: VideoInfoEntity by notNull()
    /**
     * Gets a value on every resume and pause; only false values lead to dismissal.
     */
    private val visibility = PublishSubject.create<Boolean>()
    /**
     * A BehaviorSubject replays its last value to a new subscriber, so once a configuration change
     * is recorded, a later onViewCreated subscription dismisses at once.
     */
    private val onConfigurationChange = BehaviorSubject.create<ScreenConfiguration>()

    /**
     * Cleared in onDestroyView so view-bound subscriptions end with the view, then disposed in
     * onDestroy.
     */
    private val rootDisposable = MainDisposable()

    companion object {
        const val TAG = "DownloadsActionBottomSheetDialogFragment"

        private const val VIDEO_ENTITY = "video_entity"

        fun newInstance(video: VideoInfoEntity): DownloadsActionBottomSheetDialogFragment {
            return DownloadsActionBottomSheetDialogFragment().apply {
                arguments = bundleOf(
                    VIDEO_ENTITY to video
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // lifecycle callback.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the argument is absent the sheet dismisses itself rather than running with no
        // video.
        arguments?.getParcelable<VideoInfoEntity>(VIDEO_ENTITY)?.let {
            video = it
        } ?: dismiss()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundResource(
            R.drawable.bottomsheet_rounded
        )

        // Check if the device is a tablet
        if (requireActivity().resources.getBoolean(R.bool.is_tablet)) {
            // Get screen width and calculate desired width
            val screenWidth = requireActivity().getScreenSize().width
            // Two thirds of the screen width, rounded; for example 1000 px gives 666.67, which
            // rounds to 667.
            val modalWidth = (screenWidth * 2f / 3).roundToInt()

            // Apply properties to the dialog's window
            dialog?.window?.setLayout(modalWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.downloads_bottom_sheet_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pause = view.findViewById(R.id.pause)
        resume = view.findViewById(R.id.resume)
        retry = view.findViewById(R.id.retry)
        cancel = view.findViewById(R.id.cancel)
        close = view.findViewById(R.id.close)
        progress = view.findViewById(R.id.progress_bar)

        // take(1) uses only the first status, so later status changes do not update the buttons.
        // Results are observed on the main scheduler because the views are touched.
        rootDisposable += downloadService.getStatus(video)
            .take(1)
            .observeOn(schedulers.main)
            .subscribeNoErrors {
                // Pause shows for Progress or Resuming, resume for Paused or Stopped, and retry
                // for Failed. Cancel always shows, and any other status leaves the other three as
                // the layout set them.
                pause.setVisible(it is DownloadStatus.Progress || it is DownloadStatus.Resuming)
                resume.setVisible(it is DownloadStatus.Paused || it is DownloadStatus.Stopped)
                retry.setVisible(it is DownloadStatus.Failed)
                cancel.setVisible(true)
            }

        // filterFalse passes only false visibility, so dismissal follows losing visibility or any
        // configuration change.
        rootDisposable += Observable.merge(
            visibility.filterFalse().events(),
            onConfigurationChange.events()
        ).subscribeNoErrors {
            dismiss()
        }

        pause.setOnClickListener {
            downloadService.pause(video)
            dismiss()
        }
        resume.setOnClickListener {
            downloadService.resume(video)
            dismiss()
        }
        retry.setOnClickListener {
            progress.setVisible(true)
            // The download subscription is added to appDisposable, not rootDisposable, so clearing
            // the view's subscriptions does not end it. Results can arrive after the sheet has
            // been dismissed.
            appDisposable += downloadService.download(video).subscribe {
                when (it) {
                    is DownloadResult.Error.RequiresLogin -> {
                        showErrorToast(R.string.download_requires_login)
                    }
                    is DownloadResult.Error.General -> {
                        showErrorToast(R.string.download_common_error)
                    }
                    else -> Unit
                }
            }
            dismiss()
        }
        cancel.setOnClickListener {
            downloadService.removeDownload(video)
            dismiss()
        }
        close.setOnClickListener {
            dismiss()
        }
    }

    private fun showErrorToast(res: Int) {
        // Uses the application instance as the context because the sheet may already be dismissed
        // when a download error arrives.
        Toast.makeText(CyteroApplication.getInstance(), res, Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        handleVisibilityChanges()
    }

    override fun onPause() {
        super.onPause()
        handleVisibilityChanges()
    }

    private fun handleVisibilityChanges() {
        // Called from onPause, isResumed is already false, so false is sent and the sheet
        // dismisses.
        visibility.onNext(isVisible && isResumed)
    }

    override fun onDestroyView() {
        rootDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        rootDisposable.dispose()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setScreenConfiguration(newConfig)
    }

    private fun setScreenConfiguration(configuration: Configuration) {
        // Any orientation other than landscape, including undefined, maps to Portrait.
        onConfigurationChange.onNext(
            ScreenConfiguration(
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    ScreenConfiguration.Orientation.Landscape
                else
                    ScreenConfiguration.Orientation.Portrait
            )
        )
    }
}
