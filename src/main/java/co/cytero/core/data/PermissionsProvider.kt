/*
 * Answers feature permission checks from the consumer's data. Sharing reads the cached consumer
 * synchronously, while watch-later goes through ConsumerProvider and may fetch.
 */
package co.cytero.core.data

import co.cytero.core.api.model.Consumer
import co.cytero.core.api.model.isContentSharingEnabled
import co.cytero.videoapp.data.DataProvider
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

interface PermissionsProvider {
    fun isContentSharingEnabled(): Boolean

    val isWatchLaterEnabled: Observable<Boolean>

    class Impl(
        private val consumerProvider: ConsumerProvider,
        private val appSettings: ApplicationSettings
    ) : PermissionsProvider {
        // Returns true when there is no cached consumer or no permissions, so sharing stays
        // allowed until data says otherwise.
        override fun isContentSharingEnabled(): Boolean = DataProvider.getInstance().consumer?.permissions?.isContentSharingEnabled() ?: true

        // The getter builds a new Observable on each access. It emits false when user auth is
        // disabled or the consumer can't be loaded, and the consumer's own flag otherwise.
        override val isWatchLaterEnabled: Observable<Boolean>
            get() = if (appSettings.isUserAuthEnabled()) {
                provideConsumer()
                    .map { consumer ->
                        when (consumer) {
                            is Some -> consumer.value.isWatchLaterEnabled()
                            else -> false
                        }
                    }
                    .toObservable()
            } else {
                Observable.just(false)
            }

        // Turns a fetch failure into None, so watch-later reports false instead of an error.
        private fun provideConsumer(): Single<Optional<Consumer>> = consumerProvider.getConsumer()
            .map<Optional<Consumer>> { Some(it) }
            .onErrorReturnItem(None)
    }
}
