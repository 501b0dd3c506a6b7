/*
 * Starts KetchActivity under Robolectric, with ShadowAdvertisingIdClient in place of the
 * advertising id client. The first test passes a KetchConfig, finds the WebView in the window,
 * waits for its first load and checks that the url placeholders were filled. It then calls the
 * page's JavaScript bridge by reflection, as the page itself would, checking that the reported
 * strings land in shared preferences and that hiding the experience closes the screen. The second
 * test shows the activity finishes at once without a config.
 */
package tv.powr.privacy.ketch.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import co.cytero.videoapp.emailAuth.Account.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Start
import tv.powr.core.ui.ShadowAdvertisingIdClient
import tv.powr.privacy.ketch.domain.KetchConfig

/** M30: the Ketch consent page (phone "Your privacy choices") and the privacy strings it reports. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowAdvertisingIdClient::class], instrumentedPackages = ["com.google.android.gms.ads.identifier"])
class KetchActivityTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Depth-first search: a WebView is returned as is, a ViewGroup yields the first WebView found
     * among its children in order, and any other view gives null.
     */
    private fun webView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun loadsTheConsentPageForThisDeviceAndKeepsTheChoicesItReports() {
        val config = KetchConfig("acme", "acme_app", "https://consent.example/ketch?device=[DEVICE_ID]&idfv=[IDFV]")
        val intent = Intent(context, KetchActivity::class.java).putExtra("ketch_config", config)
        val activity = Robolectric.buildActivity(KetchActivity::class.java, intent).setup().get()
        val page = shadowOf(webView(activity.window.decorView)!!)
        assertTrue(idleUntil { page.lastLoadedUrl != null })
        val url = page.lastLoadedUrl
        // [DEVICE_ID] must become "ad-123", while [IDFV] only has to be replaced, even by nothing;
        // the url is also the failure message so a mismatch shows it.
        assertTrue(url, url.startsWith("https://consent.example/ketch?device=ad-123&idfv="))
        assertTrue(url, !url.contains("[IDFV]"))

        val bridge = page.getJavascriptInterface("androidListener")
        // Takes the first public method of that name on the bridge object, so overloads are not
        // told apart; isAccessible lets invoke reach it even when its class is not public.
        fun call(name: String, vararg args: String) = bridge.javaClass.methods.first { it.name == name }
            .apply { isAccessible = true }.invoke(bridge, *args)
        call("usPrivacyUpdated", "1YNN")
        call("tcfUpdated", "CP-consent")
        // The two bridge calls must have written the "ketch_preferences" file under the IAB key
        // names checked below.
        val stored = context.getSharedPreferences("ketch_preferences", Context.MODE_PRIVATE)
        assertEquals("1YNN", stored.getString("IABUSPrivacy_String", null))
        assertEquals("CP-consent", stored.getString("IABTCF_TCString", null))

        call("hideExperience")
        // Closing may happen after posted work, so the check waits with idleUntil rather than
        // asserting at once.
        assertTrue(idleUntil { activity.isFinishing })
    }

    @Test
    fun withoutAConfigTheScreenClosesAtOnce() {
        val activity = Robolectric.buildActivity(KetchActivity::class.java, Intent(context, KetchActivity::class.java)).setup().get()
        // Without the "ketch_config" extra the activity is already finishing once setup() returns,
        // with no waiting needed.
        assertTrue(activity.isFinishing)
    }
}
