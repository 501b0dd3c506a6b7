/*
 * Looks up the raw resource named "paywall" and emits its id as the paywall video id, with the
 * lookup subscribed on the io scheduler.
 */
package co.cytero.videoapp.paywall.data.repository

import co.cytero.common.platform.AppResources
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.videoapp.paywall.domain.repositories.PayWallVideoRepository
import io.reactivex.Maybe

internal class PayWallVideoRepositoryImpl(
    private val appResources: AppResources,
    private val schedulers: SchedulersSet,
) : PayWallVideoRepository {

    private companion object {
        const val NAME = "paywall"
    }

    override fun getVideoId(): Maybe<Int> {
        return Maybe.defer {
            appResources
                .getRawId(NAME)
                .takeUnless { it <= 0 }
                ?.let(Maybe<Int>::just) ?: Maybe.never()
        }.subscribeOn(schedulers.io)
    }

}
