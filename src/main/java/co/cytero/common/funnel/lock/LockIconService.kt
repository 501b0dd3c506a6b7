package co.cytero.common.funnel.lock

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.video.LockIconEnabledSource
import io.reactivex.Observable

/**
 * Each change of the lock setting recomputes the flag of every cached video and reports the cached
 * channels. Videos put into the cache later get their flag as they arrive.
 */
class LockIconService(
    private val cacheRepository: ICacheRepository,
    private val consumerProvider: ConsumerProvider,
    private val lockIconEnabledSource: LockIconEnabledSource
) : ILockIconService {

    override val lockIconsToShow: Observable<List<Channel>> =
        lockIconEnabledSource.lockIconEnabled
            .distinctUntilChanged()
            .switchMap { enabled ->
                cacheRepository.getAllItems().values.forEach { it.updateLockIcon(enabled) }
                cacheRepository.onPutItem()
                    .doOnNext { it.updateLockIcon(enabled) }
                    .ignoreElements()
                    .toObservable<List<Channel>>()
                    .startWith(cacheRepository.getChannels())
            }
            .share()

    private fun VideoItem.updateLockIcon(enabled: Boolean) {
        isLockIconVisible = enabled && !freeToWatch
    }
}
