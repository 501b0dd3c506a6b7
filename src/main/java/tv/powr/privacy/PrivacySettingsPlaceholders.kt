package tv.powr.privacy

import tv.powr.core.data.playback.url.UrlPlaceholder

/**
 * Creates url placeholder map, used to populate URL query parameters based on the given
 * [PrivacySettings] instance.
 */
fun PrivacySettings.placeholders(): Map<UrlPlaceholder, String> {
    // The GDPR value is "1" or "0" from isConsentRequired; both strings pass through as held.
    return mapOf(
        UrlPlaceholder.GDPR to if (isConsentRequired) "1" else "0",
        UrlPlaceholder.ConsentString to consentString,
        UrlPlaceholder.UsPrivacy to usPrivacyString
    )
}
