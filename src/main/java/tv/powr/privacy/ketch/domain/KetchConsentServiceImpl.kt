/*
 * Resolves the user's consent status. It loads the Ketch configuration, gathers the advertising
 * and app-set IDs in parallel, and asks the repository for the status. On success it stores a
 * matching privacy string. Any failure along the chain yields NotCollected instead of an error.
 */
package tv.powr.privacy.ketch.domain

import com.powr.common.ads.AdsPrivacyService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import tv.powr.common.AppSetIdService
import tv.powr.privacy.ketch.data.KetchStorage

class KetchConsentServiceImpl(
    private val repository: KetchRepository,
    private val ketchProvider: KetchProvider,
    private val userPrivacyPreferences: KetchStorage,
    private val adIdService: AdsPrivacyService,
    private val appSetIdService: AppSetIdService
) : KetchConsentService {

    override fun getConsentStatus(): Single<ConsentStatus> {
        return ketchProvider.provide()
            .flatMap {
                // An empty optional throws here, and the final onErrorReturnItem turns that into
                // NotCollected.
                val ketchConfig = it.toNullable() ?: error("Ketch is not initialized")
                // Both ID lookups subscribe on the io scheduler, so they run concurrently. Zip
                // waits for both, and a failure in either fails the whole chain.
                Single.zip(
                    adIdService.getAdsPrivacyConfiguration().subscribeOn(Schedulers.io()),
                    appSetIdService.getAppSetIdInfo().subscribeOn(Schedulers.io())
                ) { adId, appId ->
                    KetchAdConfig(
                        ketchConfig.propertyName,
                        ketchConfig.orgCode,
                        adId.userAdvertisingId,
                        appId.id
                    )
                }
            }
            .flatMap { repository.getConsentStatus(it) }
            .doOnSuccess { status -> saveConsentStatusOnSuccess(status) }
            .onErrorReturnItem(ConsentStatus.NotCollected)
    }

    /**
     * Only a Collected result writes to storage. NotCollected from the repository writes nothing,
     * and the error fallback is emitted after doOnSuccess, so it never reaches this method.
     */
    private fun saveConsentStatusOnSuccess(status: ConsentStatus) {
        if (status is ConsentStatus.Collected) {
            val usPrivacyString =
                if (status.isTargetAdvertising) US_PRIVACY_CONSENT else US_PRIVACY_NOT_CONSENT
            userPrivacyPreferences.saveUSPrivacyString(usPrivacyString)
        }
    }

    private companion object {
        private const val US_PRIVACY_CONSENT = "1YNN"
        private const val US_PRIVACY_NOT_CONSENT = "1YYN"
    }
}
