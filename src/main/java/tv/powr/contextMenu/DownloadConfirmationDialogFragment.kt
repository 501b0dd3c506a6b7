/*
 * Shows an OK/Cancel dialog for one video, and OK asks DownloadRepository to delete that video's
 * download. The video id and title travel in the fragment arguments and are read back in onCreate.
 * onCreate also subscribes one RxJava stream that dismisses the dialog. That stream merges a
 * visibility subject, fed by onResume and onPause, with a configuration subject, fed by
 * onConfigurationChanged. The subscription lives in rootDisposable, which onDestroyView clears and
 * onDestroy disposes.
 */
package tv.powr.contextMenu

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import co.cytero.core.data.entity.VideoId
import co.cytero.core.util.ScreenConfiguration
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterFalse
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.properties.Delegates
import tv.powr.downloads.data.repository.DownloadRepository

class DownloadConfirmationDialogFragment : DialogFragment() {

    companion object {

        const val TAG = "DownloadConfirmationDialogFragment"
        private const val VIDEO_ID_KEY = "video_id"
        private const val VIDEO_TITLE_KEY = "video_title"

        /**
         * Both values go into the arguments bundle, which Android restores when it recreates the
         * fragment, rather than into constructor parameters.
         */
        fun newInstance(videoId: String, videoTitle: String): DownloadConfirmationDialogFragment {
            return DownloadConfirmationDialogFragment().apply {
                arguments = bundleOf(VIDEO_ID_KEY to videoId, VIDEO_TITLE_KEY to videoTitle)
            }
        }

        /**
         * Returns null when the bundle is null or has no id under the key.
         */
        fun getVideoIdFromArguments(arguments: Bundle?): String? {
            return arguments?.getString(VIDEO_ID_KEY)
        }

        fun getVideoTitleFromArguments(arguments: Bundle?): String? {
            return arguments?.getString(VIDEO_TITLE_KEY)
        }
    }

    @Inject
    lateinit var downloadRepository: DownloadRepository

    /**
     * Delegates.notNull throws IllegalStateException if these are read before onCreate assigns
     * them.
     */
    private var videoId by Delegates.notNull<VideoId>()
    private var videoTitle by Delegates.notNull<String>()

    private val visibility = PublishSubject.create<Boolean>()
    private val onConfigurationChange = BehaviorSubject.create<ScreenConfiguration>()
    private val rootDisposable = MainDisposable()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so downloadRepository is set before any later
        // lifecycle callback uses it.
        CyteroApplication.getInstance().appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val videoIdParam = getVideoIdFromArguments(arguments)
        if (videoIdParam != null) {
            videoId = VideoId(videoIdParam)
        } else {
            // dismiss is called when the id or title argument is missing, and the unset field
            // stays unassigned.
            dismiss()
        }

        val videoTitleParam = getVideoTitleFromArguments(arguments)
        if (videoTitleParam != null) {
            videoTitle = videoTitleParam
        } else {
            dismiss()
        }

        // Each event from either merged source calls dismiss, for example onPause publishing false
        // or any configuration change.
        rootDisposable +=
            Observable.merge(
                visibility.filterFalse().events(),
                onConfigurationChange.events(),
            )
                .subscribeNoErrors {
                    dismiss()
                }
    }

    /**
     * The title string comes from the arguments, and OK passes the stored VideoId to
     * deleteDownload.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.delete_confirmation_title))
            .setMessage(getString(R.string.delete_confirmation_body, videoTitle))
            .setPositiveButton(R.string.button_ok) { _, _ ->
                downloadRepository.deleteDownload(videoId)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> /* do nothing */ }
            .show()

    override fun onResume() {
        super.onResume()
        // This publishes on the visibility subject that onCreate merged into the dismiss stream.
        visibility.onNext(true)
    }

    override fun onPause() {
        super.onPause()
        // Pausing publishes false, the value that the filterFalse branch of the merged stream
        // reacts to.
        visibility.onNext(false)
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

    /**
     * Only ORIENTATION_LANDSCAPE maps to Landscape, and portrait, square or undefined all become
     * Portrait. Because this is a BehaviorSubject, it also keeps the latest value.
     */
    private fun setScreenConfiguration(configuration: Configuration) {
        onConfigurationChange.onNext(
            ScreenConfiguration(
                orientation = when (configuration.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> ScreenConfiguration.Orientation.Landscape
                    else -> ScreenConfiguration.Orientation.Portrait
                },
            )
        )
    }

}
