/*
 * Looks up the consent status for the given property, organization and device IDs.
 */
package tv.powr.privacy.ketch.domain

import io.reactivex.Single

interface KetchRepository {
    fun getConsentStatus(config: KetchAdConfig): Single<ConsentStatus>
}
