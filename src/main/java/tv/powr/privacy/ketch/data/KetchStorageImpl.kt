/*
 * Keeps the two privacy strings in the given SharedPreferences under IAB-named keys; reads return
 * null until the matching save has run.
 */
package tv.powr.privacy.ketch.data

import android.content.SharedPreferences

class KetchStorageImpl(private val preferences: SharedPreferences) : KetchStorage {

    override fun getConsentString(): String? = preferences.getString(KEY_CONSENT_STRING, null)

    override fun saveConsentString(consentString: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already returns the new value.
        preferences.edit().putString(KEY_CONSENT_STRING, consentString).apply()
    }

    override fun getUSPrivacyString(): String? = preferences.getString(KEY_US_PRIVACY_STRING, null)

    override fun saveUSPrivacyString(usPrivacyString: String) {
        preferences.edit().putString(KEY_US_PRIVACY_STRING, usPrivacyString).apply()
    }

    private companion object {
        const val KEY_CONSENT_STRING = "IABTCF_TCString"
        const val KEY_US_PRIVACY_STRING = "IABUSPrivacy_String"
    }
}
