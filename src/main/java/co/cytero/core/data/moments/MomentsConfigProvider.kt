/*
 * Reports whether moments are on: false when user auth is disabled, otherwise the consumer's
 * comments flag.
 */
package co.cytero.core.data.moments

import co.cytero.core.api.model.Consumer
import co.cytero.core.data.ConsumerProvider
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Single

interface MomentsConfigProvider {

    fun isMomentsEnabled(): Single<Boolean>

    class Impl(
        private val consumerProvider: ConsumerProvider,
        private val appSettings: ApplicationSettings
    ) : MomentsConfigProvider {

        override fun isMomentsEnabled(): Single<Boolean> {
            // The settings check runs at call time, so no consumer is fetched when auth is off.
            return if (!appSettings.isUserAuthEnabled()) {
                Single.just(false)
            } else {
                consumerProvider.getConsumer().map(Consumer::isCommentsEnabled)
            }
        }
    }
}
