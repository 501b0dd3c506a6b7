/*
 * Builds Didomi initialization parameters from the consumer's privacy data and starts the Didomi
 * SDK, sharing one cached outcome with every caller. The chain is assembled at construction and
 * runs on first subscription; through cache, later subscribers get the same result. A consumer
 * error, a missing token or a failed initialization each end in None.
 */
package tv.powr.privacy.didomi

import co.cytero.core.api.model.Consumer
import co.cytero.core.data.ConsumerProvider
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.util.ApplicationSettings
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.reactivex.Single
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

/**
 * Provides [Didomi] calculated from [Consumer].
 */
class ConsumerBasedDidomiProvider(
    consumerProvider: ConsumerProvider,
    private val appSettings: ApplicationSettings,
    private val platform: String
) : DidomiProvider {

    /**
     * Caches the latest Didomi request to avoid multiple initializations.
     */
    private val latestDidomiRequest = consumerProvider.getConsumer()
        .map { it.getDidomiConfig().toOptional() }
        .onErrorReturnItem(None)
        .flatMap { didomiInitParams ->
            if (didomiInitParams.toNullable() == null) {
                // Without a privacy token, Didomi is never started.
                Single.just(None)
            } else {
                // An initialization error becomes None, so callers fall back to other settings
                // instead of failing.
                initializeDidomi(didomiInitParams.toNullable()!!).onErrorReturnItem(None)
            }
        }
        .cache()

    override fun provideDidomi(): Single<Optional<Didomi>> {
        return latestDidomiRequest
    }

    private fun Consumer.getDidomiConfig(): DidomiInitializeParameters? {
        if (privacy?.token == null) return null

        // Only the first notice whose platform matches this provider's platform is used; if none
        // matches, the id is null.
        val noticeId = privacy?.notices?.firstOrNull { it.platform == platform }?.id
        val isTV = appSettings.isTV
        // isTV decides which of two positional slots receives the notice id, and it is also passed
        // as the last argument.
        return DidomiInitializeParameters(
            privacy?.token!!,
            null,
            null,
            null,
            false,
            null,
            if (isTV) null else noticeId,
            if (isTV) noticeId else null,
            isTV
        )
    }

    private fun initializeDidomi(params: DidomiInitializeParameters): Single<Optional<Didomi>> {
        // An instance that is already ready is reused, avoiding a second initialize call.
        return if (Didomi.getInstance().isReady) {
            Single.just(Some(Didomi.getInstance()))
        } else {
            Didomi.getInstance().initialize(CyteroApplication.getInstance(), params)
            Didomi.getOrWait()
        }
    }
}
