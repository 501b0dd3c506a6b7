package com.powr.common.ads

import co.cytero.core.BaseCyteroApplication
import co.cytero.core.util.DPLog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single

/**
 * Reads the Google advertising id. Where it cannot be had (no Play services, or the lookup fails)
 * the given fallback id stands in, with tracking not limited.
 */
class AdsPrivacyServiceImpl(private val fallbackId: String) : AdsPrivacyService {

    override fun getAdsPrivacyConfiguration(): Single<AdsPrivacyConfiguration> =
        Single.fromCallable {
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(BaseCyteroApplication.getBaseInstance())
                AdsPrivacyConfiguration(info.isLimitAdTrackingEnabled, info.id ?: fallbackId)
            } catch (e: Exception) {
                DPLog.w(e)
                AdsPrivacyConfiguration(false, fallbackId)
            }
        }
}
