/*
 * Returns the consumer cached in DataProvider if there is one. Otherwise it fetches the consumer
 * from the repository and caches the result.
 */
package co.cytero.core.data

import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Consumer
import co.cytero.videoapp.data.DataProvider
import io.reactivex.Single
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional

interface ConsumerProvider {
    fun getConsumer(): Single<Consumer>

    class Impl(private val dataRepository: IDataRepository) : ConsumerProvider {
        // The cache is read on each subscription, not when the Single is built. A failed fetch
        // reaches the caller as an error.
        override fun getConsumer(): Single<Consumer> =
            Single
                .fromCallable { DataProvider.getInstance().consumer.toOptional() }
                .filterSome()
                .switchIfEmpty(
                    dataRepository
                        .getConsumer()
                        .doOnSuccess(DataProvider.getInstance()::setConsumer)
                )
    }
}
