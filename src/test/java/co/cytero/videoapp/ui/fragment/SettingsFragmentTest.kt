/*
 * Checks the settings screen with remote values read from a file written once for the class. The
 * file holds a help link, a link with an empty URL, a terms link and a support address, and the
 * property naming the file is cleared after all tests. openSettings runs the splash and the main
 * activity and waits for SettingsFragment. opened drains any screens already started, runs a
 * click, runs the looper for 1000 ms, and returns the one screen the click started, or null. The
 * tests cover the quality dialog, the custom links, the terms link, feedback, the notification
 * switch, and the parental gate's results.
 */
package co.cytero.videoapp.ui.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import co.cytero.common.utils.Prefs
import co.cytero.videoapp.emailAuth.Account
import co.cytero.videoapp.util.AppSettings
import co.cytero.videoapp.ui.fragment.quality.QualityDialogFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Start
import start.Start.Companion.until
import java.io.File

/** Settings (M12): the quality dialog, the site's custom links, terms / privacy and feedback behind the gate. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /**
     * HELP and TERMS appear both in the remote values and in the assertions, so a link can be
     * matched exactly.
     */
    companion object {
        private const val HELP = "https://help.example/faq"
        private const val TERMS = "https://legal.example/terms"

        /** The remote-config stand-in reads its values from this file (FirebaseRemoteConfig.VALUES_PROPERTY). */
        @BeforeClass
        @JvmStatic
        fun start() {
            Start.backend()
            // The help link is kept and the link with an empty url is left out, as the last test
            // checks.
            val site = """{"settings_custom_links":{"android":{"links":[{"title":"Help Center","url":"$HELP","type":"web"},""" +
                """{"title":"Broken","url":"","type":"web"}]}},"terms_url":{"android":"$TERMS"},"support_email":{"android":"help@site.example"}}"""
            val file = File("target/settings-remote-config.json")
            // put() stores site as a JSON string, so the file holds the site's JSON text under the
            // "blazetv" key.
            file.writeText(org.json.JSONObject().put("blazetv", site).toString())
            // Set before any test runs, so the first fetch in every test reads this file.
            System.setProperty("remoteconfig.values", file.absolutePath)
        }

        @AfterClass
        @JvmStatic
        fun end() {
            // Cleared after the class, so later test classes start without these values.
            System.clearProperty("remoteconfig.values")
        }
    }

    /**
     * Set by openSettings, which every test calls first.
     */
    private lateinit var main: MainActivity

    /**
     * Searches depth first, with parents before children, and returns the first match or null.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun openSettings(): SettingsFragment {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onSettingsClick()
        // Waits until the container holds SettingsFragment, since the fragment transaction runs on
        // a later looper pass.
        until { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment }
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
    }

    /**
     * Finds a row by its exact text anywhere in the window.
     */
    private fun row(title: String) = find(main.window.decorView) { it is TextView && it.text.toString() == title }

    /**
     * nextStartedActivity removes each intent it returns and gives null once none are left, so the
     * sequence drains them all. Permission requests are dropped, because they are not screens a
     * click opened.
     */
    private fun started() = generateSequence { shadowOf(main).nextStartedActivity }
        .filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }.toList()

    /** What [click] opens; this build's parental gate (ApplicationSettings) lets it through at once. */
    private fun opened(click: () -> Unit): Intent? {
        // Drains earlier intents, so only the click's own intents are counted.
        started()
        click()
        // The condition is never true, so this simply runs the looper for the full 1000 ms.
        until(1000) { false }
        // null if the click opened nothing or more than one screen.
        return started().singleOrNull()
    }

    @Test
    fun qualityDialogSetsTheLabelAndLinksTermsAndFeedbackOpenAfterTheGate() {
        val settings = openSettings()
        val quality = main.findViewById<TextView>(R.id.quality)
        until { quality.text.isNotEmpty() }
        // "Auto" is shown before any choice is made.
        assertEquals("Auto", quality.text.toString())

        quality.performClick()
        until { settings.childFragmentManager.fragments.any { it is QualityDialogFragment } }
        val dialog = settings.childFragmentManager.fragments.single { it is QualityDialogFragment } as QualityDialogFragment
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.qualityRecycler)
        until { rows.findViewHolderForAdapterPosition(2) != null }
        // The third row of the quality list is 720p, and picking it closes the dialog.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        until { !dialog.isAdded }
        assertEquals("720p", quality.text.toString())

        val help = opened { row("Help Center")!!.performClick() }!!
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals(HELP, help.dataString)

        assertEquals(TERMS, opened { main.findViewById<View>(R.id.terms_of_use).performClick() }!!.dataString)

        // Feedback opens a chooser. The mail intent is wrapped in it as EXTRA_INTENT.
        val chooser = opened { main.findViewById<View>(R.id.feedback).performClick() }!!
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:help@site.example", mail.dataString)
        // The mail body carries the app's version name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(co.cytero.app.BuildConfig.VERSION_NAME))
    }

    /** Opening Settings keeps the stored notification choice: signed out the switch shows off, signed in on. */
    @Test
    fun openingSettingsKeepsTheStoredNotificationChoice() {
        // The permission is granted, so a missing permission is not what turns the switch off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        Prefs.set(Prefs.Keys.NotificationsEnabled, true)
        openSettings()
        until(1000) { false }
        // Signed out, the switch shows off while the stored choice stays on.
        assertFalse(main.findViewById<CompoundButton>(R.id.allow_pushed_notifications).isChecked)
        assertTrue(AppSettings.isNotificationsEnabled())

        // After logging in, a fresh settings screen shows the same stored choice as on.
        Account.logIn("demo@example.com")
        openSettings()
        until(1000) { false }
        assertTrue(main.findViewById<CompoundButton>(R.id.allow_pushed_notifications).isChecked)
        assertTrue(AppSettings.isNotificationsEnabled())
    }

    @Test
    fun aLinkWithoutUrlIsLeftOutAndNeitherAFailedGateNorALaterResultOpensALink() {
        openSettings()
        until { row("Help Center") != null }
        // A link with an empty url gets no row.
        assertNull(row("Broken"))

        // A failed gate opens nothing.
        assertNull(opened { main.onParentalGateCompleted(false, 1002) })
        assertEquals(HELP, opened { row("Help Center")!!.performClick() }!!.dataString)
        // A later gate result with this other code opens nothing, even though the link opened just
        // before.
        assertNull(opened { main.onParentalGateCompleted(true, 3100) })
    }
}
