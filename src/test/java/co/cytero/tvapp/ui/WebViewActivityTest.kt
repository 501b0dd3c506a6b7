/*
 * Robolectric test, on a landscape TV configuration, that starts the web viewer activity with a
 * URL in its intent extra. It then checks that the WebView in the activity's view tree loaded that
 * URL with JavaScript turned on. The backend is prepared once for the whole class before the test
 * runs.
 */
package co.cytero.tvapp.ui

import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import co.cytero.tvapp.Tv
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class WebViewActivityTest {

    /** T15: the viewer loads the URL it is given in a JavaScript-enabled WebView. */
    @Test
    fun loadsTheGivenPage() {
        Tv.main()
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
            .putExtra(WebViewActivity.TAG, "https://www.example/terms")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = Tv.until { Tv.views(activity.window.decorView).filterIsInstance<WebView>().firstOrNull() }
        assertEquals("https://www.example/terms", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
