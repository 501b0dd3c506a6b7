package tv.powr.privacy.ketch.data

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Endpoint (shared Retrofit, Gson, __site/__source query and app-version header):
 * - POST /api/ketch/consent
 *     body KetchConsentRequest{organizationCode, propertyCode, identities:{aaid, appSetId}}
 *     -> KetchConsentResponse{purposes:{<purpose code>:{allowed:"true"|"false"}}}
 *   The consent the user gave on the Ketch page for this advertising id / app set id. purposes is
 *   empty (or missing) while no consent has been collected; the purpose read here is
 *   "targeted_advertising".
 */
interface KetchApi {

    @POST("/api/ketch/consent")
    fun getConsent(@Body body: KetchConsentRequest): Single<KetchConsentResponse>
}
