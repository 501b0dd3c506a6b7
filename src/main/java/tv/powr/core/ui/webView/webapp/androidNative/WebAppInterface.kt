/*
 * Bridges a WebView page to native services: when this object is registered as a JavaScript
 * interface, the page can call each annotated method. Simple getters return ad settings and
 * platform names directly. Device and app models are returned as JSON text. Purchase, price and
 * confirmation calls go to the host's binding, and the AsyncActionRef it returns is handed back to
 * the page as JSON. Speech calls go straight to the accessibility service.
 */
package tv.powr.core.ui.webView.webapp.androidNative

import android.webkit.JavascriptInterface
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import tv.powr.core.data.accessibility.AccessibilityService
import tv.powr.core.data.ad.AdConfig
import tv.powr.core.data.platform.Platform
import tv.powr.core.data.webApp.model.AppInfo
import tv.powr.core.data.webApp.model.AsyncActionRef
import tv.powr.core.data.webApp.model.DeviceInfo

/**
 * As a data class, equality and hashCode come from all six constructor properties.
 */
data class WebAppInterface(
    private val adConfig: AdConfig,
    private val platform: Platform,
    private val deviceInfo: DeviceInfo,
    private val appInfo: AppInfo,
    private val androidBinding: WebAppAndroidBinding,
    private val accessibilityService: AccessibilityService
) {

    @JavascriptInterface
    fun isLATEnabled(): Boolean {
        return adConfig.isLatEnabled
    }

    @JavascriptInterface
    fun getAdIdentifier(): String {
        return adConfig.adIdentifier
    }

    @JavascriptInterface
    fun closeApp() {
        // Closing is left entirely to the host's binding.
        androidBinding.onClose()
    }

    @JavascriptInterface
    fun getDeviceInfo(): String = Json.encodeToString(deviceInfo)

    @JavascriptInterface
    fun getAppInfo(): String = Json.encodeToString(appInfo)

    @JavascriptInterface
    fun getApiPlatformName(): String = platform.apiPlatformName

    @JavascriptInterface
    fun getPlatformName(): String = platform.platformName

    @JavascriptInterface
    fun purchase(bundleId: String, type: String): String = Json.encodeToString(androidBinding.purchase(bundleId, type))

    @JavascriptInterface
    fun getPrices(bundleIds: Array<String>, type: String): String = Json.encodeToString(androidBinding.getPrices(bundleIds.toList(), type))

    @JavascriptInterface
    fun confirmPurchase(token: String, isConsumable: Boolean): String = Json.encodeToString(androidBinding.confirmPurchase(token, isConsumable))

    @JavascriptInterface
    fun voiceGuideSay(message: String) {
        accessibilityService.say(message)
    }

    @JavascriptInterface
    fun voiceGuideFlush() {
        accessibilityService.flush()
    }

    interface WebAppAndroidBinding {
        fun onClose()
        fun purchase(bundleId: String, type: String): AsyncActionRef
        fun getPrices(bundleIds: List<String>, type: String): AsyncActionRef
        fun confirmPurchase(token: String, isConsumable: Boolean): AsyncActionRef
    }
}
