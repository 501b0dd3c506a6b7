package co.cytero.core.analytics.core.tracker

import co.cytero.core.analytics.core.Screen
import co.cytero.videoapp.CyteroApplication
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import start.Start
import java.net.URL

/** Analytics fan-out (M35): one tracked screen reaches the server, Crashlytics and Firebase. */
@RunWith(RobolectricTestRunner::class)
class TrackerAggregatorTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    private fun counted(key: String): Int {
        val json = JsonParser.parseString(URL(System.getProperty("cytero.backend") + "/stub/analytics").readText()).asJsonObject
        return json.get(key)?.asInt ?: 0
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun screenViewGoesToTheServerCrashlyticsAndFirebase() {
        val before = counted("page-views")

        CyteroApplication.getInstance().appComponent.provideScreenAnalytics()
            .trackScreen(Screen.MovieInfo("Up", "m-up", "ch-1"))

        assertTrue(waitFor { counted("page-views") == before + 1 })
        assertEquals(
            listOf("pageView event: /details/channels/ch-1/movies/m-up"),
            ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg }.filter { it.startsWith("pageView") }
        )
        val firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("event ") }
        assertEquals(1, firebase.size)
        assertTrue(firebase[0], firebase[0].startsWith("event page ") && "Movie Details - Up" in firebase[0])
    }
}
