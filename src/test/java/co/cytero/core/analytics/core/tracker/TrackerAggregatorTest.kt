/*
 * Checks that one screen-tracking call on the app's screen analytics reaches three sinks: the test
 * backend's page-view counter, a Crashlytics log line and a Firebase Analytics log line. The
 * backend starts once for the class. The test reads the counter before tracking and waits for it
 * to rise before it reads Robolectric's captured logs.
 */
package co.cytero.core.analytics.core.tracker

import co.cytero.core.analytics.core.Screen
import co.cytero.videoapp.CyteroApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import start.Start
import start.Start.Companion.counted
import start.Start.Companion.waitFor

/** Analytics fan-out (M35): one tracked screen reaches the server, Crashlytics and Firebase. */
@RunWith(RobolectricTestRunner::class)
class TrackerAggregatorTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @Test
    fun screenViewGoesToTheServerCrashlyticsAndFirebase() {
        // Reading the count first makes the check relative, so page views left by earlier tests on
        // the same backend do not matter.
        val before = counted("page-views")

        CyteroApplication.getInstance().appComponent.provideScreenAnalytics()
            .trackScreen(Screen.MovieInfo("Up", "m-up", "ch-1"))

        // The server call is asynchronous, so waitFor polls until the count is exactly one higher.
        // A false result fails the test here.
        assertTrue(waitFor { counted("page-views") == before + 1 })
        // The Crashlytics path is built from the MovieInfo's ids: channel ch-1 and movie m-up give
        // /details/channels/ch-1/movies/m-up. Only lines starting with pageView are compared, so
        // other Crashlytics logs are ignored.
        assertEquals(
            listOf("pageView event: /details/channels/ch-1/movies/m-up"),
            ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg }.filter { it.startsWith("pageView") }
        )
        val firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event ") }
        assertEquals(1, firebase.size)
        // The single Firebase event must be a page event whose text contains "Movie Details - Up",
        // built from the title. The message itself is the failure text.
        assertTrue(firebase[0], firebase[0].startsWith("event page ") && "Movie Details - Up" in firebase[0])
    }
}
