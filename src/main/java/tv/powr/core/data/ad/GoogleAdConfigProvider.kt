/*
 * Reads Google Play services advertising info each time the flow is collected and emits one
 * AdConfig.
 */
package tv.powr.core.data.ad

import android.app.Application
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GoogleAdConfigProvider @Inject constructor(
    private val application: Application,
    private val applicationAdvertisingId: String,
) : AdConfigProvider {

    override fun provideAdConfig(): Flow<AdConfig> =
        flow {
            // This call blocks and rejects the main thread, so the flow must be collected off it;
            // its failures propagate to the collector.
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(application)

            val isLatEnabled = advertisingIdInfo.isLimitAdTrackingEnabled
            // With limit-ad-tracking on, or no device ID, the injected application ID is used
            // instead.
            val adIdentifier = when {
                isLatEnabled -> applicationAdvertisingId
                else -> advertisingIdInfo.id ?: applicationAdvertisingId
            }

            emit(
                AdConfig(
                    isLatEnabled = isLatEnabled,
                    adIdentifier = adIdentifier
                )
            )
        }
}
