/*
 * Builds privacy settings from stored strings when a Ketch configuration is present, and otherwise
 * returns the empty settings.
 */
package tv.powr.privacy.ketch.domain

import io.reactivex.Single
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.PrivacySettings
import tv.powr.privacy.ketch.data.KetchStorage

class KetchPrivacyProvider(
    private val storage: KetchStorage,
    private val ketchProvider: KetchProvider
) : PrivacyProvider {
    override fun providePrivacy(): Single<PrivacySettings> {
        return ketchProvider
            .provide()
            .map {
                if (it.toNullable() != null) {
                    // Consent is never marked as required here. A missing consent string becomes
                    // empty, and a missing privacy string falls back to a fixed default.
                    PrivacySettings(
                        isConsentRequired = false,
                        consentString = storage.getConsentString().orEmpty(),
                        usPrivacyString = storage.getUSPrivacyString() ?: "1--"
                    )
                } else {
                    PrivacySettings.EMPTY
                }
            }
    }
}
