/*
 * Bundles property and organization codes with advertising and app-set IDs for a consent lookup.
 */
package tv.powr.privacy.ketch.domain

data class KetchAdConfig(val propertyCode: String, val orgCode: String, val adId: String, val appId: String)
