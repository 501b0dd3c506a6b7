package tv.powr.banner.admob

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.MobileAds
import java.util.concurrent.CopyOnWriteArrayList
import tv.powr.banner.api.AdsSdk

/**
 * Google Mobile Ads start-up. Without an ad app ID in the manifest the SDK is not started (it would
 * throw), and it counts as initialized, so waiting screens go on; their banners stay empty.
 */
class AdMobSdk : AdsSdk {

    @Volatile
    private var isInitialized = false
    private val listeners = CopyOnWriteArrayList<AdsSdk.OnInitCompleteListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun init(application: Application) {
        if (application.hasAdAppId()) {
            MobileAds.initialize(application) { onInitialized() }
        } else {
            onInitialized()
        }
    }

    override fun addOnInitListener(listener: AdsSdk.OnInitCompleteListener) {
        if (isInitialized) {
            listener.onInitComplete()
        } else {
            listeners += listener
        }
    }

    private fun onInitialized() {
        mainHandler.post {
            isInitialized = true
            listeners.forEach { it.onInitComplete() }
            listeners.clear()
        }
    }
}
