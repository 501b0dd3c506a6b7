package co.cytero.videoapp.repositories.progress

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.progress.IProgressState
import co.cytero.core.data.entity.VideoId
import io.reactivex.Observable

/**
 * Watch progress by video id, over the history repository. An id is resolved through the catalogue
 * cache; an item the cache does not hold has no progress and is not saved.
 */
interface VideoHistoryProgressRepository {

    /**
     * Emits after each reload of the history from the server.
     */
    fun reloaded(): Observable<*>

    fun getProgressState(id: VideoId): IProgressState?

    fun saveProgress(id: VideoId, progressInSec: Long)

    class Impl(
        private val repository: IHistoryProgressRepository,
        private val cache: ICacheRepository
    ) : VideoHistoryProgressRepository {

        override fun reloaded(): Observable<*> = repository.reloaded()

        override fun getProgressState(id: VideoId): IProgressState? =
            cache.getItemByUid(id.id)?.let(repository::getProgressState)

        override fun saveProgress(id: VideoId, progressInSec: Long) {
            cache.getItemByUid(id.id)?.let { repository.saveProgress(it, progressInSec, false) }
        }
    }
}
