/*
 * Wraps an API call, Observable or Single, so that transient failures are retried after a delay.
 * Every outcome reaches the subscriber as a NetworkResult value instead of an error signal. The
 * retry decision is made per error inside retryWhen, a success is converted by the caller's
 * wrapSuccess, and the whole chain is subscribed on the io scheduler.
 */
package co.cytero.core.data.network

import co.cytero.common.schedulers.SchedulersSet
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

interface CommonPipelines {
    fun <T, R> resultPipe(
            apiCall: Observable<T>,
            retryCount: Int = DEFAULT_RETRY_COUNT,
            wrapSuccess: (T) -> NetworkResult<R>
    ): Observable<NetworkResult<R>>

    fun <T, R> resultPipe(
            apiCall: Single<T>,
            retryCount: Int = DEFAULT_RETRY_COUNT,
            wrapSuccess: (T) -> NetworkResult<R>
    ): Single<NetworkResult<R>>

    class Impl(
            private val schedulers: SchedulersSet
    ) : CommonPipelines {

        override fun <T, V> resultPipe(
                apiCall: Observable<T>,
                retryCount: Int,
                wrapSuccess: (T) -> NetworkResult<V>
        ): Observable<NetworkResult<V>> {
            return apiCall
                    .retryWhen { errors ->
                        var retryCounter = 1
                        errors.switchMap {
                            // With the default retryCount of 1, the first failure waits 5 seconds
                            // and resubscribes, while a second failure finds retryCounter at 2 and
                            // becomes NetworkResult.Error. Unauthorized and any Business subtype
                            // are never retried, and a retryCount of 0 or less turns retries off.
                            if (((retryCount > 0) && (retryCounter++ <= retryCount)) &&
                                    (it !is NetworkException.Unauthorized) &&
                                    (it !is NetworkException.Business)
                            ) {
                                Observable.timer(DEFAULT_RETRY_DELAY_SECOND, TimeUnit.SECONDS, schedulers.io)
                            } else {
                                Observable.error(it)
                            }
                        }
                    }
                    .map { wrapSuccess(it) }
                    .onErrorReturn { NetworkResult.Error(it) }
                    .subscribeOn(schedulers.io)
        }

        override fun <T, V> resultPipe(
                apiCall: Single<T>,
                retryCount: Int,
                wrapSuccess: (T) -> NetworkResult<V>
        ): Single<NetworkResult<V>> {
            return apiCall
                    .retryWhen { errors ->
                        var retryCounter = 1
                        errors.switchMap {
                            if (((retryCount > 0) && (retryCounter++ <= retryCount)) &&
                                    (it !is NetworkException.Unauthorized) &&
                                    (it !is NetworkException.Business)
                            ) {
                                Flowable.timer(DEFAULT_RETRY_DELAY_SECOND, TimeUnit.SECONDS, schedulers.io)
                            } else {
                                Flowable.error(it)
                            }
                        }
                    }
                    .map { wrapSuccess(it) }
                    .onErrorReturn { NetworkResult.Error(it) }
                    .subscribeOn(schedulers.io)
        }
    }

    companion object {
        /**
         * Number of retries after the first failed attempt, applied when a caller passes no
         * retryCount.
         */
        const val DEFAULT_RETRY_COUNT = 1
        const val DEFAULT_RETRY_DELAY_SECOND = 5L
    }
}
