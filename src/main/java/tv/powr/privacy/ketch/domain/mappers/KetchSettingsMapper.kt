package tv.powr.privacy.ketch.domain.mappers

import tv.powr.privacy.ketch.data.Ketch
import tv.powr.privacy.ketch.domain.KetchConfig

/**
 * Picks the platform's Ketch property out of the remote settings; null when it is not configured.
 */
fun interface KetchSettingsMapper {
    fun map(ketch: Ketch): KetchConfig?

    /**
     * Maps the property chosen by selectProperty; a field missing from it or from the section
     * leaves Ketch unconfigured.
     */
    class Impl(private val selectProperty: (Ketch) -> Ketch.Property?) : KetchSettingsMapper {
        override fun map(ketch: Ketch): KetchConfig? {
            val property = selectProperty(ketch) ?: return null
            return KetchConfig(
                orgCode = ketch.organizationCode?.takeIf { it.isNotEmpty() } ?: return null,
                propertyName = property.propertyName?.takeIf { it.isNotEmpty() } ?: return null,
                consentUrl = property.consentUrl?.takeIf { it.isNotEmpty() } ?: return null
            )
        }
    }
}
