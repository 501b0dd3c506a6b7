/*
 * Checks that remote settings are read from a JSON file named by a system property. Each test
 * writes its values to a temporary file and points FirebaseRemoteConfig.VALUES_PROPERTY at it, and
 * the property is cleared after every test. The first test goes through the splash screen and
 * reads the application's remoteSettings. The second builds a TV RemoteConfig directly and fetches
 * twice: first with readable values, then with an unreadable entry. Keys missing from the file
 * keep their default values.
 */
package co.cytero.videoapp.remote.config

import android.os.Looper
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.SplashActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start
import java.io.File

/** Remote configuration values (M36): the splash fetches and activates the site's settings. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @After
    fun clearValues() {
        // Clears the property after each test, so a test's values never reach the next test or
        // another test class.
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY)
    }

    /**
     * Writes json to a new temporary file that is deleted when the JVM exits, then sets the
     * property to the file's path. A later call replaces the path, so the next fetch reads only
     * the newest file.
     */
    private fun values(json: String) = System.setProperty(
        FirebaseRemoteConfig.VALUES_PROPERTY,
        File.createTempFile("remoteconfig", ".json").apply { deleteOnExit(); writeText(json) }.path
    )

    @Test
    fun splashActivatesTheSitesValuesForThePhoneAndKeepsDefaultsForAbsentKeys() {
        values(
            """{"blazetv": {"support_email": {"android": "help@example.org", "android_tv": "tv@example.org"},
               "terms_url": {"android": "https://example.org/terms"}, "gif_enabled": {"android": false}}}"""
        )

        // setup() runs the splash through create, start and resume, and that is where the fetch
        // and activation begin.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // A non-null result from settle shows that the splash moved on after fetching.
        assertNotNull(Start.settle(splash))

        val settings = CyteroApplication.getInstance().remoteSettings
        // On the phone, support_email takes its "android" value; the "android_tv" value is
        // ignored.
        assertEquals("help@example.org", settings.supportEmail)
        assertEquals("https://example.org/terms", settings.termsUrl)
        assertEquals(false, settings.isGifEnabled)
        // privacy_url is not in the file, so the default privacy link stays in place.
        assertEquals("https://app.example/legal/privacy/", settings.privacyUrl)
        // show_bundle_content is also absent, so it keeps its default of true.
        assertTrue(settings.showBundleContent)
    }

    /** The stand-in's tasks answer on the main looper, as Firebase's do. */
    private fun fetch(config: RemoteConfig): Settings {
        // test() subscribes at once and records every emitted Settings.
        val fetched = config.fetchAndActivateSettings().test()
        // Idling the main looper lets the pending tasks deliver their results before the values
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one Settings was emitted, and !! rejects a null one.
        return fetched.values().single()!!
    }

    @Test
    fun tvReadsItsOwnValuesFallsBackToThePhonesButNotForLegalLinksAndKeepsThemWhenTheNextFetchIsUnreadable() {
        // The site is named "my-site" while its key in the file is "my_site", so the test also
        // covers that the name is mapped to its key. isTV selects the "android_tv" values.
        val config = RemoteConfig(FirebaseRemoteConfig.getInstance(), 0, "my-site", isTV = true)
        values(
            """{"my_site": {"support_email": {"android": "help@example.org", "android_tv": "tv@example.org"},
               "gif_enabled": {"android": false}, "terms_url": {"android": "https://example.org/terms"}}}"""
        )

        val tv = fetch(config)
        // The TV reads its own "android_tv" support address even though an "android" one is also
        // present.
        assertEquals("tv@example.org", tv.supportEmail)
        // gif_enabled has no "android_tv" value, so the TV falls back to the phone's false.
        assertEquals(false, tv.isGifEnabled)
        // terms_url has only an "android" value, and legal links do not fall back to it, so the TV
        // keeps its default terms link.
        assertEquals("https://app.example/tos.txt", tv.termsUrl)

        // The site's entry is a string, not an object, so this fetch cannot be read.
        values("""{"my_site": "not a settings object"}""")
        // After the unreadable fetch, both the result and config.data are the same Settings
        // instance as before, not a copy and not defaults.
        assertSame(tv, fetch(config))
        assertSame(tv, config.data)
    }
}
