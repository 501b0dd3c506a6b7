/*
 * Picks which privacy source answers each request. It zips a remote config snapshot with the
 * Didomi lookup, and the pair decides whether Didomi, Ketch or empty settings are returned.
 */
package tv.powr.privacy

import co.cytero.videoapp.remote.config.IRemoteConfig
import io.reactivex.Single
import tv.powr.koptional.Some
import tv.powr.privacy.didomi.DidomiProvider

/**
 * Resolves [PrivacyProvider] based on remote configuration: Didomi when it is available,
 * otherwise Ketch when it is configured, otherwise empty settings.
 */
class ResolvingPrivacyProvider(
    private val remoteConfig: IRemoteConfig,
    private val didomiProvider: DidomiProvider,
    private val didomiPrivacyProvider: PrivacyProvider,
    private val ketchPrivacyProvider: PrivacyProvider
) : PrivacyProvider {

    override fun providePrivacy(): Single<PrivacySettings> {
        // remoteConfig.data is read when providePrivacy is called, so a config change only takes
        // effect on a later call.
        return Single.zip(
            Single.just(remoteConfig.data),
            didomiProvider.provideDidomi(),
            { data, didomiOpt -> data to didomiOpt }
        ).flatMap { (data, didomiOpt) ->
            when {
                // Didomi takes priority over Ketch, even when Ketch is also configured.
                didomiOpt is Some<*> -> didomiPrivacyProvider.providePrivacy()
                data.ketch != null -> ketchPrivacyProvider.providePrivacy()
                else -> Single.just(PrivacySettings.EMPTY)
            }
        }
    }
}
