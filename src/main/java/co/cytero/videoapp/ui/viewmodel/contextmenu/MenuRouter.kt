/*
 * Builds and drives a context menu for one video item and reports the user's choice as an Event
 * stream. showMenu pushes the video into content, and the init subscription turns each video into
 * a per-menu set of subscriptions. Those subscriptions keep items current from watch-later
 * permission and download status, raise showMenu when a fresh list appears, and map clicks to
 * events. Every emitted event calls dismissed, which closes the menu and clears its subscriptions,
 * so a menu handles one event before it is rebuilt.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu

import android.content.Context
import android.widget.Toast

import co.cytero.core.api.model.Channel
import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.continuewatching.RemoveFromContinueWatchingService
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.withLatestFrom
import co.cytero.videoapp.R
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.MenuController
import co.cytero.videoapp.util.ApplicationSettings

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import tv.powr.downloads.domail.DownloadResult
import tv.powr.downloads.domail.DownloadService
import tv.powr.downloads.domail.DownloadStatus
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.rxjava2.filterSome

interface MenuRouter : MenuController, ObservableSource<MenuRouter.Event> {

    /**
     * Outcomes of a menu click, delivered to whoever subscribes to the router; Close means the
     * click was fully handled in place.
     */
    sealed class Event {
        data class Play(val video: ContextVideoItem) : Event()
        data class Resume(val video: ContextVideoItem) : Event()
        data class ShowInfo(val video: ContextVideoItem) : Event()
        data class ShareUrl(val url: String) : Event()
        data class ShowDownloadDialog(
            val video: ContextVideoItem,
            val downloadStatus: DownloadStatus,
        ) : Event()
        data class ShowDeleteDownloadDialog(val video: ContextVideoItem) : Event()
        object ShowAuth : Event()
        object Close : Event()
    }

    /**
     * Fires when a newly built menu should be displayed, not on every later change to its item
     * list.
     */
    val showMenu: Observable<Unit>

    fun showMenu(video: ContextVideoItem)

    class Impl(
        private val context: Context,
        private val disposable: AddDisposable,
        private val shareUrlProvider: ContextMenuShareUrl,
        private val watchLaterSource: WatchLaterSource,
        private val sessionSource: SessionTypeSource,
        private val permissionsProvider: PermissionsProvider,
        private val stringResources: StringResources,
        private val applicationSettings: ApplicationSettings,
        private val historyProgress: IHistoryProgressRepository,
        private val removeFromContinueWatchingService: RemoveFromContinueWatchingService,
        private val downloadService: DownloadService,
        private val contextMenuDownloadManager: ContextMenuDownloadManager,
        private val events: Subject<Event> = PublishSubject.create(),
    ) : MenuRouter {

        override val close = PublishSubject.create<Unit>()
        override val progress = BehaviorSubject.create<Boolean>()
        // Latest item list for the open menu, or None once the menu has been torn down.
        override val items = BehaviorSubject.create<Optional<List<ContextItem>>>()
        override val showMenu = PublishSubject.create<Unit>()
        private val itemClicked = PublishSubject.create<ContextItem>()

        // Video whose menu is open; None closes it, and Some starts a new build in the init
        // subscription.
        private val content = BehaviorSubject.create<Optional<ContextVideoItem>>()

        init {
            // Child container holding every subscription of the current menu, so one clear tears
            // down a whole menu without touching the parent.
            val disposables = disposable.newChildDisposable()
            disposable += content.mergeWith(close.map { None }).subscribeNoErrors {
                // A Some builds a menu into the shared child container and None clears it;
                // showMenu always sends None first, so an old menu's subscriptions are gone before
                // a new one adds its own.
                if (it is Some) createMenu(disposables, it.value)
                else disposables.clear()
            }
        }

        override fun onItemClicked(item: ContextItem) {
            itemClicked.onNext(item)
        }

        private fun createMenu(disposable: AddDisposable, video: ContextVideoItem) {
            // Recomputes the list whenever watch-later permission or this video's download status
            // changes, so an open menu updates in place.
            val items = Observable
                .combineLatest(
                    permissionsProvider.isWatchLaterEnabled,
                    contextMenuDownloadManager.getDownloadStatus(video.videoItem),
                    BiFunction { isWatchLaterEnabled: Boolean, downloadStatus: Optional<DownloadStatus> ->
                        isWatchLaterEnabled to downloadStatus
                    },
                ).map { (isWatchLaterEnabled, downloadStatus) ->
                    generateMenu(isWatchLaterEnabled, downloadStatus, video)
                }
            disposable += items.subscribeNoErrors { this.items.onNext(Some(it)) }
            // Runs when the child container is cleared, resetting items and content so observers
            // see the menu as gone.
            disposable += Observables.doOnDispose {
                this.items.onNext(None)
                content.onNext(None)
            }

            // True on each list and false on each event, de-duplicated, so showMenu fires for the
            // first list and again only after an event; for example, a download status update
            // while open emits a new list but no second showMenu.
            disposable += this.items.filterSome().map { true }.mergeWith(events.map { false })
                .distinctUntilChanged().filterTrue().subscribeNoErrors { showMenu.onNext(Unit) }

            // Each click is paired with the current session type, which the watch-later branch
            // needs to decide between auth and toggling.
            val event = itemClicked
                .withLatestFrom(sessionSource.sessionType)
                .map { (item, type) ->
                    when (item) {
                        is TitledItem.InfoItem -> Event.ShowInfo(video)
                        is TitledItem.ShareItem -> Event.ShareUrl(shareUrlProvider.provideShareUrl(video))
                        is TitledItem.DownloadItem -> when (item.downloadStatus) {
                            is DownloadStatus.Failed.BundlesRequired, is DownloadStatus.Failed.RentalRequired,
                            is DownloadStatus.Failed.PaymentOptionsNotProvided, is DownloadStatus.NotInitialized,
                                -> {
                                // The download subscription goes on the parent disposable, not the
                                // per-menu one, so it keeps running and can still show an error
                                // toast after the menu is cleared.
                                this.disposable += downloadService.download(item.video).subscribe {
                                    when (it) {
                                        is DownloadResult.Error.RequiresLogin -> showErrorToast(R.string.download_requires_login)
                                        is DownloadResult.Error.General -> showErrorToast(R.string.download_common_error)
                                        else -> {}
                                    }
                                }

                                // Statuses in this branch start the download directly and close
                                // the menu; Downloaded asks to delete, and any other status opens
                                // the download dialog with that status.
                                Event.Close
                            }
                            is DownloadStatus.Downloaded -> Event.ShowDeleteDownloadDialog(video)
                            else -> Event.ShowDownloadDialog(video, item.downloadStatus)
                        }
                        is TitledItem.WatchLaterItem -> {
                            // Anonymous sessions cannot change watch later, so the user is sent to
                            // auth instead.
                            if (type.isAnonymous) Event.ShowAuth
                            else {
                                // Toggles the saved state, matching the add or remove label chosen
                                // in generateMenu.
                                if (watchLaterSource.isSaved(item.video.uid))
                                    watchLaterSource.remove(item.video)
                                else
                                    watchLaterSource.save(item.video)
                                Event.Close
                            }
                        }
                        is TitledItem.PlayItem -> Event.Play(video)
                        is TitledItem.ResumeItem -> Event.Resume(video)
                        is TitledItem.RemoveFromContinueWatching -> {
                            removeFromContinueWatchingService.removeVideo(item.video)
                            Event.Close
                        }
                        is TitledItem.CloseItem -> Event.Close
                        else -> null
                    }.let { if (it != null) Some(it) else None }
                }
            // Events reach external subscribers and the dismiss subscription below through the
            // shared events subject.
            disposable += event.filterSome().subscribeNoErrors(events)

            // Any event, including Close, triggers dismissed, which sends None through close and
            // clears this menu's subscriptions.
            disposable += events.subscribeNoErrors { dismissed() }
        }

        // Long toast built from a string resource id and shown with the injected context.
        private fun showErrorToast(message: Int) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        // Builds the item list from the latest permission and download status; absent entries are
        // null and removed at the end, so the order of each listOf is the display order.
        private fun generateMenu(
            isWatchLaterEnabled: Boolean,
            downloadStatus: Optional<DownloadStatus>,
            video: ContextVideoItem,
        ): List<ContextItem> {
            val list = mutableListOf<ContextItem>()

            // Offered only when the video's group is a Channel marked as continue watching; any
            // other group gives null.
            fun createRemoveFromContinueWatching() = (video.group as? Channel)?.let { channel ->
                return@let if (channel.isContinueWatching) {
                    TitledItem.RemoveFromContinueWatching(
                        iconId = R.drawable.ic_play_disabled,
                        title = stringResources.getString(R.string.remove_from_continue_watching),
                        video = video.videoItem,
                    )
                } else {
                    null
                }
            }

            fun createInfoItem() = TitledItem.InfoItem(
                R.drawable.outline_info_24,
                stringResources.getString(R.string.info),
            )

            // Download entry is only offered once a download status is known
            fun createDownloadItem(): TitledItem.DownloadItem? = if (downloadStatus is Some) {
                TitledItem.DownloadItem(
                    contextMenuDownloadManager.getDownloadIcon(downloadStatus),
                    contextMenuDownloadManager.getDownloadTitle(stringResources, downloadStatus),
                    video.videoItem,
                    downloadStatus.value,
                )
            } else null

            // Share appears only while content sharing is enabled.
            fun createShareItem(): TitledItem.ShareItem? = if(permissionsProvider.isContentSharingEnabled()){
                TitledItem.ShareItem(
                    R.drawable.ic_playback_setting_share,
                    stringResources.getString(R.string.share)
                )
            } else null

            fun createCloseItem() = TitledItem.CloseItem(
                R.drawable.ic_close_later,
                stringResources.getString(R.string.hint_close)
            )

            val removeFromContinueWatching = createRemoveFromContinueWatching()

            // Watch later applies only to movies, episodes and plain videos; other kinds get no
            // watch-later entry even when it is enabled.
            val isVideoType = video.isMovie || video.isEpisode || video.isVideo
            val fieldWatchLater = if (isWatchLaterEnabled && isVideoType) {
                val isSaved = watchLaterSource.isSaved(video.videoItem.uid)
                // The saved state picks the icon and label, for example a saved video shows the
                // active icon with the remove text.
                val (icon, title) = if (isSaved) {
                    R.drawable.ic_watch_later_active to
                            stringResources.getString(R.string.remove_from_watch_later)
                } else {
                    R.drawable.ic_watch_later to
                            stringResources.getString(R.string.add_to_watch_later)
                }
                TitledItem.WatchLaterItem(isSaved, video.videoItem, icon, title)
            } else null
            // TV lists a play or resume entry, details, continue watching, watch later and close;
            // other devices get continue watching, watch later, download, info, share, a divider
            // and close.
            list += if (applicationSettings.isTV) {
                // A live event counts as ended when it has finished or has not started yet, since
                // neither can be played now.
                val liveIsEnded = video.isLiveEvent &&
                        (video.videoItem.isLiveEventEnded || !video.videoItem.isLiveEventStarted)

                // A live event with ended true gets no play entry; otherwise any saved progress
                // state gives Resume and none gives Play.
                val playItem = if (video.isLiveEvent && liveIsEnded) null
                else if(historyProgress.getProgressState(video.videoItem) != null) {
                    TitledItem.ResumeItem(
                        R.drawable.exo_controls_play,
                        stringResources.getString(R.string.resume)
                    )
                } else {
                    TitledItem.PlayItem(
                        R.drawable.exo_controls_play,
                        stringResources.getString(R.string.play)
                    )
                }

                // Details appear for ended or unstarted live events, movies and series; an ongoing
                // live event, an episode or a plain video gets none.
                val infoItem = if (liveIsEnded || video.isMovie || video.isSeries) {
                    TitledItem.InfoItem(
                        R.drawable.outline_info_24,
                        stringResources.getString(R.string.details)
                    )
                } else null

                listOf(playItem, infoItem, removeFromContinueWatching, fieldWatchLater, createCloseItem())
            } else {
                listOf(
                    removeFromContinueWatching, fieldWatchLater, createDownloadItem(), createInfoItem(),
                    createShareItem(), DividerItem, createCloseItem()
                )
            }.filterNotNull()

            return list
        }

        // Called for each long press or menu request, with a new video that replaces any menu
        // already open.
        override fun showMenu(video: ContextVideoItem) {
            // Each call clears any open menu, then pushes a new video, which builds a new menu.
            // content is a BehaviorSubject, so the last video (or None) stays current.
            content.onNext(None)
            content.onNext(Some(video))
        }

        // Shared close path used by events and by the view, ending in a clear of the current menu.
        override fun dismissed() {
            close.onNext(Unit)
        }

        // Forwards the shared events subject; with the default PublishSubject a subscriber sees
        // only events raised after it subscribed.
        override fun subscribe(observer: Observer<in Event>) {
            events.subscribe(observer)
        }
    }
}
