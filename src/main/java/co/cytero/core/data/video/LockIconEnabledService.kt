/*
 * Holds a true/false flag that starts at true. Within this class the flag can only be switched
 * off. update reads the consumer and its purchased bundles to decide the value, and
 * notifyBundlePurchased clears it at once.
 */
package co.cytero.core.data.video

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.core.data.ConsumerProvider
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.subjects.BehaviorSubject

interface LockIconEnabledService : LockIconEnabledSource {
    fun update(): Completable

    fun notifyBundlePurchased()

    class Impl(
        private val subscriptionRepository: ISubscriptionRepository,
        private val consumerProvider: ConsumerProvider,
    ) : LockIconEnabledService {

        override fun update(): Completable {
            return consumerProvider.getConsumer()
                .flatMapCompletable { consumer ->
                    if (consumer.funnel != null && lockIconEnabled.value == true) {
                        // This branch runs only while the flag is still true and the consumer has
                        // a funnel. The flag stays true when the purchased bundle list is null or
                        // empty, and it drops to false once any bundle is found.
                        subscriptionRepository.getPurchasedBundles()
                            .doOnSuccess { data -> lockIconEnabled.onNext(data.items.isNullOrEmpty()) }
                            .ignoreElement()
                    } else {
                        // This covers a consumer with no funnel or a flag that is already false.
                        // Once the flag is false, update never queries bundles again.
                        lockIconEnabled.onNext(false)
                        Completable.complete()
                    }
                }
        }

        override fun notifyBundlePurchased() {
            lockIconEnabled.onNext(false)
        }

        // Starting at true means subscribers see true before the first update completes.
        override val lockIconEnabled: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    }
}
