package tv.powr.privacy.ketch.domain

import java.io.Serializable

/**
 * The Ketch property this app asks consent for, and the page that asks it. Serializable, so it can
 * travel as an intent extra.
 */
data class KetchConfig(
    val orgCode: String,
    val propertyName: String,
    val consentUrl: String
) : Serializable
