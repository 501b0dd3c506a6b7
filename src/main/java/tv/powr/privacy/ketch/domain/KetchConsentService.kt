/*
 * Contract for fetching the user's consent status as a single asynchronous emission.
 */
package tv.powr.privacy.ketch.domain

import io.reactivex.Single

interface KetchConsentService {
    fun getConsentStatus(): Single<ConsentStatus>
}
