/*
 * Tests push handling under Robolectric against the backend replacement, which is restarted once
 * for the class. receive builds a messaging-event intent with a message id, a title, a fixed body
 * and any data extras. It creates NotificationService and starts it on that intent directly, so
 * each push is handled before the test reads the NotificationManager shadow. The first test
 * launches the app to get its topic flags into Prefs, then follows a shown notification's content
 * intent through PreSplashActivity to the splash. The second turns the parental gate on, restores
 * it afterwards, and expects pushes to show only once a signed-up user has allowed them.
 */
package tv.powr.notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import co.cytero.common.utils.Prefs
import co.cytero.videoapp.PreSplashActivity
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.emailAuth.Account
import co.cytero.videoapp.emailAuth.Account.idleUntil
import co.cytero.videoapp.ui.userinfo.view.UserInfoActivity
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Start

/** M31: the app subscribes to its push topics; a received push shows, and tapping it opens the app. */
@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    companion object {
        @BeforeClass @JvmStatic
        fun backend() = Start.backend()
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One shadow is kept for the test's lifetime, and allNotifications gathers every notification
     * posted during the test.
     */
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun receive(id: String, title: String, data: Map<String, String> = emptyMap()) {
        // The notification fields go in as plain extras, and any data entries are added as extras
        // beside them.
        val push = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("message_id", id).putExtra("notification.title", title).putExtra("notification.body", "Starts now")
        data.forEach { (k, v) -> push.putExtra(k, v) }
        // Builds a new service instance for each push and starts it with flags 0 and start id 1.
        Robolectric.buildService(NotificationService::class.java, push).create().startCommand(0, 1)
    }

    @Test
    fun theAppSubscribesToItsTopicsAndATappedPushOpensTheApp() {
        // Launches only the launcher screen, then asserts that Account.idleUntil sees both topic
        // flags set to true.
        Start.screens(Intent.CATEGORY_LAUNCHER, 1)
        assertTrue(idleUntil { Prefs.getBoolean(Prefs.Keys.NotificationTopicAll) == true && Prefs.getBoolean(Prefs.Keys.NotificationTopicAndroid) == true })

        receive("m-1", "Fight night", mapOf("contentType" to "live", "videoId" to "le-now", "channelId" to "ch-live"))
        // single fails if the push showed no notification or more than one.
        val shown = notifications.allNotifications.single()
        assertEquals("Fight night", shadowOf(shown).contentTitle)
        assertEquals("Starts now", shadowOf(shown).contentText)

        // The pending intent's saved intent is what a tap would send.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(PreSplashActivity::class.java.name, tap.component!!.className)
        val entry = Robolectric.buildActivity(PreSplashActivity::class.java, tap).setup().get()
        // The launch before may have left its own starts queued; the tap's is the splash.
        val splash = generateSequence { shadowOf(entry).nextStartedActivity }
            .firstOrNull { it.component!!.className == SplashActivity::class.java.name }!!
        assertEquals("le-now", splash.getStringExtra("videoId"))
        assertEquals("ch-live", splash.getStringExtra("channelId"))
    }

    @Test
    fun withTheParentalGateOnlySignedInUsersWhoAllowedPushGetThem() {
        // Keeps the earlier value so that finally can put it back even when an assertion fails.
        val gate = Account.setting("parentalGateEnabled", true)
        try {
            receive("m-2", "For anonymous")
            // While the gate is on, an anonymous user gets no notification.
            assertEquals(0, notifications.allNotifications.size)
            Account.signUp()
            receive("m-3", "Not allowed yet")
            // After sign-up, but before permission is given, nothing is shown either.
            assertEquals(0, notifications.allNotifications.size)

            // After sign-up the profile asks, and the user allows them.
            val profile = Intent(context, UserInfoActivity::class.java).putExtra(UserInfoActivity.KEY_SHOW_NOTIFICATION_DIALOG, true)
            // The extra makes the profile show its notification dialog, and pressing the positive
            // button is the user allowing pushes.
            Robolectric.buildActivity(UserInfoActivity::class.java, profile).setup()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            receive("m-4", "Allowed")
            // single also confirms that the two blocked pushes left nothing behind.
            assertEquals("Allowed", shadowOf(notifications.allNotifications.single()).contentTitle)
        } finally {
            Account.setting("parentalGateEnabled", gate)
        }
    }
}
