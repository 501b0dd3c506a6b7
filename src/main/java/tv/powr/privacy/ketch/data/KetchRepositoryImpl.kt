package tv.powr.privacy.ketch.data

import io.reactivex.Single
import tv.powr.privacy.ketch.domain.ConsentStatus
import tv.powr.privacy.ketch.domain.KetchAdConfig
import tv.powr.privacy.ketch.domain.KetchRepository

/**
 * Asks the consent route for the ids in the config. No purposes means the user has not been asked
 * yet (NotCollected); otherwise targeting is allowed only when its purpose says "true".
 */
class KetchRepositoryImpl(private val api: KetchApi) : KetchRepository {

    override fun getConsentStatus(config: KetchAdConfig): Single<ConsentStatus> {
        val request = KetchConsentRequest(
            organizationCode = config.orgCode,
            propertyCode = config.propertyCode,
            identities = KetchConsentRequest.Identities(config.adId, config.appId)
        )
        return api.getConsent(request)
            .map { response ->
                val purposes = response.purposes
                if (purposes.isNullOrEmpty()) {
                    ConsentStatus.NotCollected
                } else {
                    ConsentStatus.Collected(
                        isTargetAdvertising = purposes[TARGETED_ADVERTISING]?.allowed == "true"
                    )
                }
            }
    }

    private companion object {
        private const val TARGETED_ADVERTISING = "targeted_advertising"
    }
}
