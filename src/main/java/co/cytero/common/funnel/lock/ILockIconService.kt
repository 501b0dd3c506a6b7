package co.cytero.common.funnel.lock

import co.cytero.core.api.model.Channel
import io.reactivex.Observable

/**
 * Keeps the lock icon flag of the cached videos in step with the lock setting: a paid video shows a
 * lock while lock icons are on.
 */
interface ILockIconService {

    /**
     * The cached channels, each time the lock icons of their videos were recomputed.
     */
    val lockIconsToShow: Observable<List<Channel>>
}
