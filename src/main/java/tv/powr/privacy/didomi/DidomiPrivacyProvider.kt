/*
 * Turns the shared Didomi instance into PrivacySettings by combining Didomi's consent data with
 * the US privacy string kept in shared preferences. When Didomi is absent, PrivacySettings.EMPTY
 * is returned.
 */
package tv.powr.privacy.didomi

import android.content.SharedPreferences
import io.didomi.sdk.Didomi
import io.reactivex.Single
import tv.powr.koptional.Optional
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.PrivacySettings

/**
 * Derives [PrivacySettings] from [Didomi].
 */
class DidomiPrivacyProvider(
    private val didomiProvider: DidomiProvider,
    private val preferences: SharedPreferences
) : PrivacyProvider {

    override fun providePrivacy(): Single<PrivacySettings> {
        return didomiProvider.provideDidomi().map(::mapPrivacySettings)
    }

    private fun mapPrivacySettings(didomi: Optional<Didomi>): PrivacySettings {
        return didomi.toNullable()?.let {
            // The US string is read from preferences, not from Didomi, and falls back to 1-- when
            // the key is missing or holds null.
            PrivacySettings(
                isConsentRequired = it.isConsentRequired,
                consentString = it.userStatus.consentString,
                usPrivacyString = preferences.getString(US_CONSENT_STRING_KEY, "1--") ?: "1--"
            )
        } ?: PrivacySettings.EMPTY
    }

    private companion object {

        /**
         * Preferences key of the IAB US privacy string.
         */
        private const val US_CONSENT_STRING_KEY = "IABUSPrivacy_String"
    }
}
