/*
 * Keeps the list in a BehaviorSubject. The session stream refills it, and save and remove edit it
 * before the server answers. A refused save drops the item by uid; a refused remove puts the item
 * back at its former index. The edit methods share the object's lock.
 */
package co.cytero.core.data.watchlater

import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.service.WatchLaterApiService
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The user's watch-later list. It is loaded for every active session (and emptied while there is
 * none); save and remove change the list at once and undo the change when the server refuses it.
 */
interface WatchLaterSource {

    /**
     * The current list, newest saved first; emits again after each change.
     */
    val content: Observable<List<VideoItem>>

    fun isSaved(uid: String): Boolean

    fun save(video: VideoItem)

    fun remove(video: VideoItem)

    class Impl(
        private val disposable: AddDisposable,
        private val watchLaterApiService: WatchLaterApiService,
        sessionTypeSource: SessionTypeSource
    ) : WatchLaterSource {

        private val items = BehaviorSubject.createDefault<List<VideoItem>>(emptyList())

        override val content: Observable<List<VideoItem>> = items

        init {
            // switchMap drops a pending fetch when the session changes, so a list for an earlier
            // session cannot arrive after the new one.
            disposable += sessionTypeSource.sessionType
                .distinctUntilChanged()
                .switchMap { type ->
                    if (type.isActive) {
                        // Failed fetches are filtered out and leave the current list as it is. A
                        // successful fetch replaces the whole list, including any local edits made
                        // in the meantime.
                        watchLaterApiService.provideWatchLater(PAGE_SIZE)
                            .toObservable()
                            .filter { it is NetworkResult.Success }
                            .map { (it as NetworkResult.Success).data }
                    } else {
                        // Without an active session the list is emptied.
                        Observable.just(emptyList())
                    }
                }
                .subscribeNoErrors(items::onNext)
        }

        // Checks the current snapshot, so this is false while the list is still empty before
        // loading.
        override fun isSaved(uid: String): Boolean =
            items.value.orEmpty().any { it.uid == uid }

        @Synchronized
        override fun save(video: VideoItem) {
            // Saving an item that is already listed does nothing and sends no request.
            if (isSaved(video.uid)) return
            // New items go first, which keeps the list newest first.
            items.onNext(listOf(video) + items.value.orEmpty())
            disposable += watchLaterApiService.save(video.uid)
                .subscribeNoErrors { result ->
                    if (result is NetworkResult.Error) dropItem(video.uid)
                }
        }

        @Synchronized
        override fun remove(video: VideoItem) {
            // current and index are captured before the drop, so a refusal can put the same item
            // back where it was.
            val current = items.value.orEmpty()
            val index = current.indexOfFirst { it.uid == video.uid }
            // An item that is not listed is not removed, and no request is sent.
            if (index < 0) return
            dropItem(video.uid)
            disposable += watchLaterApiService.remove(video.uid)
                .subscribeNoErrors { result ->
                    if (result is NetworkResult.Error) restoreItem(index, current[index])
                }
        }

        @Synchronized
        private fun dropItem(uid: String) {
            items.onNext(items.value.orEmpty().filterNot { it.uid == uid })
        }

        @Synchronized
        private fun restoreItem(index: Int, video: VideoItem) {
            val current = items.value.orEmpty()
            // The restore is skipped when the item is already back, for example because it was
            // saved again in the meantime.
            if (current.any { it.uid == video.uid }) return
            // coerceAtMost keeps the index valid if the list has shrunk: restoring at index 5 into
            // a 3-item list appends at index 3.
            items.onNext(current.toMutableList().apply { add(index.coerceAtMost(size), video) })
        }

        private companion object {
            /**
             * The list is fetched in one request of at most this many items.
             */
            const val PAGE_SIZE = 100
        }
    }
}
