/*
 * Builds the downloads screen's state from the download repository and handles the user's actions
 * on it. Each emitted download list is filtered, and each remaining video's metadata is fetched to
 * build a row; the rows or an empty message are pushed into a replaying state stream, after a
 * loading state. The public click methods feed private subjects whose pipelines, set up in init,
 * open the context menu, show a delete confirmation or request playback. Every subscription is
 * attached with `this +=` to the delegated context, and screen analytics fire when visibility
 * turns true.
 */
package tv.powr.downloads.ui.viewModel

import co.cytero.common.data.IDataRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.platform.StringResources
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.domail.Download
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

class DownloadsViewModel(
        private val context: ViewModel = BaseViewModel(),
        private val downloadRepository: DownloadRepository,
        private val dataRepository: IDataRepository,
        private val stringResources: StringResources,
        private val menuRouter: MenuRouter,
        private val dialogFactory: Dialog.Factory,
        private val isVisible: Observable<Boolean>,
        private val screenAnalytics: ScreenAnalytics,
        private val schedulers: SchedulersSet
) : ViewModel by context {

    /**
     * These subjects carry clicks from playVideo and onActionClicked into the pipelines built in
     * init; they have no effect before init has subscribed to them.
     */
    private val onPlayVideo = PublishSubject.create<DownloadsViewData>()
    private val onShowContextMenu = PublishSubject.create<DownloadsViewData>()
    private val onShowConfirmationDialog = PublishSubject.create<DownloadsViewData>()

    /**
     * A BehaviorSubject, so a view that subscribes late still gets the latest state at once.
     */
    private val _state = BehaviorSubject.create<DownloadsState>()
    val state: Observable<DownloadsState> = _state

    /**
     * A PublishSubject: a play request emitted while nothing is subscribed is lost, not replayed.
     */
    private val _startPlayer = PublishSubject.create<Pair<Channel, VideoItem>>()
    val startPlayer: Observable<Pair<Channel, VideoItem>> = _startPlayer

    init {
        // concatMapSingle finishes every metadata lookup for one list before handling the next, so
        // an older list's state can never overwrite a newer one. Loading is emitted before the
        // first list arrives.
        this += downloadRepository.getDownloads()
                .concatMapSingle { downloads ->
                    // Downloads that are not started, being removed or blocked by payment are not listed
                    val singles = downloads
                            .filter {
                                it.status != DownloadStatus.NotInitialized &&
                                        it.status != DownloadStatus.Removing &&
                                        it.status != DownloadStatus.Failed.RentalRequired &&
                                        it.status != DownloadStatus.Failed.BundlesRequired &&
                                        it.status != DownloadStatus.Failed.PaymentOptionsNotProvided
                            }
                            .map { download ->
                                dataRepository.getVideo(download.videoId.id)
                                        .map<Optional<VideoItem>> { Some(it) }
                                        .onErrorReturn { None }
                                        .map { downloadsViewData(it, download) }
                            }
                    // Reached when the repository list is empty or every entry was filtered out
                    // above.
                    if (singles.isEmpty()) {
                        Single.just(DownloadsState.Empty(R.string.library_no_items_found) as DownloadsState)
                    } else {
                        // zip waits for all lookups and keeps the repository's order. The combiner
                        // receives untyped values, hence the filterIsInstance cast.
                        Single.zip(singles) { DownloadsState.Data(it.filterIsInstance<DownloadsViewData>()) }
                    }
                }
                .startWith(DownloadsState.Loading)
                .subscribeNoErrors {
                    _state.onNext(it)
                }

        // A failed lookup is completed silently, so the menu simply does not open. Lookups run
        // through flatMap, so two quick clicks may resolve out of order.
        this += onShowContextMenu
                .flatMapMaybe { video ->
                    dataRepository.getVideo(video.uid).map { item -> item.firstChannel to item }
                            .toMaybe()
                            .onErrorComplete()
                }
                .observeOn(schedulers.main)
                .subscribeNoErrors { (channel, item) ->
                    if (channel != null)
                        // Switched to the main scheduler just above, since showing the menu is UI
                        // work.
                        menuRouter.showMenu(ContextVideoItem(channel, item))
                }

        this += onShowConfirmationDialog.subscribeNoErrors { video ->
            val body = if (video.isInvalid) {
                // Invalid rows only carry the placeholder title, so the message that omits the
                // title is used.
                stringResources.getString(R.string.delete_confirmation_body_witgout_title)
            } else {
                stringResources.getString(R.string.delete_confirmation_body, video.title)
            }
            // Deletion runs only from the positive button. Cancel just closes the dialog.
            this += dialogFactory.createDialog(
                    title = stringResources.getString(R.string.delete_confirmation_title),
                    message = body,
                    positiveButton = Dialog.Button(stringResources.getString(R.string.ok),
                            action = {
                                downloadRepository.deleteDownload(VideoId(video.uid))
                            }),
                    negativeButton = Dialog.Button(stringResources.getString(R.string.cancel))
            )
        }

        // Unlike the menu path, there is no observeOn here, so startPlayer emits on whatever
        // thread getVideo's result arrives on.
        this += onPlayVideo
                .flatMapMaybe { video ->
                    dataRepository.getVideo(video.uid).map { item -> item.firstChannel to item }
                            .toMaybe()
                            .onErrorComplete()
                }
                .subscribeNoErrors { (channel, item) ->
                    if (channel != null)
                        _startPlayer.onNext(channel to item)
                }

        // distinctUntilChanged with filterTrue tracks the screen once per change to visible,
        // including the first true. Repeated true values are ignored until a false comes in
        // between.
        this += isVisible
                .distinctUntilChanged()
                .filterTrue()
                .subscribeNoErrors {
                    screenAnalytics.trackScreen(Screen.Downloads)
                }
    }

    /**
     * A missing item (None, from a failed lookup) yields an invalid row: placeholder title and
     * description, no thumbnail, a Delete action and status Failed.General. A present item yields
     * a ContextMenu row whose description follows the download status.
     */
    private fun downloadsViewData(item: Optional<out VideoItem>, download: Download) =
            DownloadsViewData(
                    uid = download.videoId.id,
                    title = item.toNullable()?.title ?:
                    stringResources.getString(R.string.download_invalid_playback_title),
                    description = item.toNullable()?.let {
                        when (download.status) {
                            DownloadStatus.Downloaded -> stringResources.getString(R.string.downloaded)
                            is DownloadStatus.Failed -> stringResources.getString(R.string.failed_to_download)
                            DownloadStatus.NotInitialized -> stringResources.getString(R.string.not_downloaded)
                            DownloadStatus.Paused -> stringResources.getString(R.string.download_paused)
                            is DownloadStatus.Progress -> stringResources.getString(R.string.downloading_progress, "${(download.status as DownloadStatus.Progress).progress}%")
                            DownloadStatus.Removing, DownloadStatus.Resuming -> stringResources.getString(R.string.downloading)
                            is DownloadStatus.Preparing, is DownloadStatus.Queued -> stringResources.getString(R.string.download_queued)
                            DownloadStatus.Stopped -> stringResources.getString(R.string.download_paused)
                        }
                    } ?: stringResources.getString(R.string.download_invalid_playback_description),
                    thumbnail = item.toNullable()?.thumbnail,
                    action = when (item.toNullable()) {
                        null -> DownloadsViewData.Action.Delete
                        else -> DownloadsViewData.Action.ContextMenu
                    },
                    status = item.toNullable()?.let { download.status } ?: DownloadStatus.Failed.General,
                    isInvalid = item.toNullable() == null
            )

    /**
     * Taps on rows that are not fully downloaded are ignored.
     */
    fun playVideo(video: DownloadsViewData) {
        if (video.status == DownloadStatus.Downloaded) {
            onPlayVideo.onNext(video)
        }
    }

    /**
     * The row's action was fixed when the row was built: rows with metadata open the context menu,
     * and invalid rows go straight to the delete confirmation.
     */
    fun onActionClicked(video: DownloadsViewData) {
        when (video.action) {
            DownloadsViewData.Action.ContextMenu -> onShowContextMenu.onNext(video)
            DownloadsViewData.Action.Delete -> onShowConfirmationDialog.onNext(video)
        }
    }
}
