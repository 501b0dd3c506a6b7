/*
 * Drives the web-app shell under Robolectric, using App as the application and
 * ShadowAdvertisingIdClient for the ad id. Before each test, start() sets system properties that
 * point the shell at a bundled page and a products file, then builds and sets up WebAppActivity
 * and idles the main looper. It then keeps the activity, its WebView's shadow and the JavaScript
 * object registered as androidNative. Each test acts on that shared state by calling the WebView
 * client or the bridge directly, then checks the view tree, the last evaluated script, the
 * finishing flag or the log.
 */
package tv.powr.core.ui

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView
import timber.log.Timber
import tv.powr.App
import tv.powr.core.ui.webView.webapp.androidNative.WebAppInterface
import java.io.File

/** The web-app shell from its start: W1 to W5. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = App::class, shadows = [ShadowAdvertisingIdClient::class],
    instrumentedPackages = ["com.google.android.gms.ads.identifier"]
)
class WebAppActivityTest {
    /**
     * Resolved from the test classpath when each test instance is built, so a missing
     * /webapp/index.html fails at the !! before any test body runs; products.json is expected
     * beside it.
     */
    private val page = File(javaClass.getResource("/webapp/index.html")!!.toURI())
    private lateinit var activity: WebAppActivity
    private lateinit var webView: ShadowWebView
    private lateinit var bridge: WebAppInterface

    /**
     * Forty idle passes with 25 ms sleeps between them take about a second of wall time, so work
     * that other threads post to the main looper has time to arrive.
     */
    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25) }

    /**
     * Depth-first search that returns the first WebView in the tree, or null when none is
     * attached; the error test relies on the null.
     */
    private fun findWebView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWebView(v.getChildAt(it)) }
        else -> null
    }

    @Before
    fun start() {
        // Set before the activity is built, so they are in place when the shell starts.
        System.setProperty("webapp.url", page.toURI().toString())
        System.setProperty("billing.products", File(page.parentFile, "products.json").path)
        activity = Robolectric.buildActivity(WebAppActivity::class.java).setup().get()
        idle()
        // The WebView is looked up only after setup and the idle passes; the !! fails here if the
        // shell shows none.
        webView = shadowOf(findWebView(activity.window.decorView)!!)
        // The bridge is read back from the shadow by the name it was registered under; the cast
        // fails if another object is registered there.
        bridge = webView.getJavascriptInterface("androidNative") as WebAppInterface
    }

    @Test
    fun loadsTheSetPageAndShowsTheErrorWhenItFails() {
        assertEquals(page.toURI().toString(), webView.lastLoadedUrl)
        // Calls the client's error callback by hand with a main-frame request for the same page,
        // as a failed load would; afterwards the WebView is expected to be gone from the tree.
        webView.webViewClient.onReceivedError(findWebView(activity.window.decorView), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(page.toURI().toString())
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "host lookup"
        })
        idle()
        assertNull(findWebView(activity.window.decorView))
    }

    @Test
    fun bridgeAnswersAdIdDeviceAppAndPlatform() {
        // Both values match what ShadowAdvertisingIdClient returns: the id, and a limit flag of
        // false.
        assertEquals("ad-123", bridge.getAdIdentifier())
        assertEquals(false, bridge.isLATEnabled())
        // App and device info are checked only loosely, by a key name and an opening brace, not
        // field by field.
        assertTrue(bridge.getAppInfo().contains("\"appId\""))
        assertTrue(bridge.getDeviceInfo().startsWith("{"))
        assertEquals("android_tv", bridge.getApiPlatformName())
        assertEquals("Android TV", bridge.getPlatformName())
    }

    @Test
    fun pricesComeFromTheStoreAndAPurchaseEndsUnpaid() {
        // Prices come back to the page as evaluated script, so the check reads
        // lastEvaluatedJavascript only after idling; the message on failure shows the whole
        // script.
        bridge.getPrices(arrayOf("monthly"), "subscription")
        idle()
        assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("$4.99"))
        // The purchase is expected to end unpaid, with the last script sent to the page mentioning
        // cancel.
        bridge.purchase("monthly", "subscription")
        idle()
        assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("cancel"))
    }

    @Test
    fun closeAppFinishesTheActivity() {
        // The voice-guide calls only have to run without throwing before closeApp; the assertion
        // covers only the activity finishing.
        bridge.voiceGuideSay("Welcome")
        bridge.voiceGuideFlush()
        bridge.closeApp()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun errorLogsReachTheCrashReporter() {
        // Checked straight after logging with no idle, so forwarding to the crash reporter's log
        // tag has to happen synchronously.
        Timber.e("page failed")
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.msg.contains("page failed") })
    }
}
