/*
 * Runs downloads end to end under Robolectric against the backend replacement, which is restarted
 * once for the class. Each test calls start() to mark the network validated, run the splash and
 * build MainActivity. It then drives DownloadRepository directly and watches both the repository's
 * status and the rows of the Downloads screen. The local until loop also delivers the app's
 * started-service intents to PowrDownloadService, building one controller lazily and reusing it,
 * so that the media download service runs. stopService tears that service down after every test.
 */
package tv.powr.downloads.ui

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import co.cytero.core.data.entity.VideoId
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import start.Start
import tv.powr.downloads.data.repository.DownloadRepository
import tv.powr.downloads.data.service.PowrDownloadService
import tv.powr.downloads.domail.DownloadStatus
import java.time.Duration

/**
 * Downloads (M14): a download that needs a purchase fails with its toast and stays off the Downloads screen.
 * A download starts, pauses, resumes and is cancelled; a short one completes with its toast and is deleted.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadsFragmentTest {

    /**
     * Restarts the backend replacement from its seed once, before this class's first test; nothing
     * happens when cytero.backend is unset.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var main: MainActivity
    private lateinit var downloads: DownloadRepository
    /**
     * Created on the first service intent and reused for the rest of the test, so every delivery
     * reaches the same service instance; it stays null if no intent arrives.
     */
    private var service: ServiceController<PowrDownloadService>? = null
    /**
     * Pre-incremented for each startCommand, so deliveries get start ids 1, 2, 3 and so on within
     * a test.
     */
    private var startId = 0

    /** Runs the main looper and hands the app's requests to the media download service, until [done]. */
    private fun until(millis: Long = 10000, done: () -> Boolean) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Moves the looper's clock on by 50 ms per pass, so delayed main-thread work comes due
            // as well as immediate work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Drains every service intent started since the last pass; those aimed at other
            // services are consumed and dropped, not delivered.
            generateSequence { shadowOf(app).nextStartedService }
                .filter { it.component?.className == PowrDownloadService::class.java.name }
                .forEach { intent ->
                    val controller = service ?: Robolectric.buildService(PowrDownloadService::class.java).create().also { service = it }
                    // The flags argument is 0, and the start id is the next one in sequence.
                    controller.withIntent(intent).startCommand(0, ++startId)
                }
            // Returns silently on timeout; the callers assert afterwards, so a timeout shows up as
            // a failed assertion.
            if (done()) return
            Thread.sleep(20)
        }
    }

    /**
     * The media library keeps its service's download manager in a static map for the process; each test
     * has a new app, so the service is stopped and the map emptied after it.
     */
    @After
    fun stopService() {
        // Null when no service intent arrived during the test, in which case only the map is
        // cleared.
        service?.destroy()
        (androidx.media3.exoplayer.offline.DownloadService::class.java.getDeclaredField("downloadManagerHelpers")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun status(uid: String) = downloads.getCurrentStatus(VideoId(uid))

    private fun start() {
        // The device is online: its network is validated, which the media downloader asks for.
        val connectivity = ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // settle runs the splash until it starts another screen or 8 s pass; its result is ignored
        // and MainActivity is built directly.
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        downloads = CyteroApplication.getInstance().appComponent.provideDownloadRepository()
    }

    private fun openDownloads(): View {
        main.onDownloadsClick()
        // The fragment swap happens later on the main looper, so the loop waits for
        // DownloadsFragment in the container; the !! below fails if it never arrived.
        until { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is DownloadsFragment }
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
    }

    /**
     * Gives one string per row currently attached to the list, made of the row's non-empty texts
     * joined with " / ", for example a title and a state as "title / state".
     */
    private fun rows(screen: View): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.list)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { row -> (row as? android.view.ViewGroup)?.let { texts(it) }.orEmpty().joinToString(" / ") }
    }

    /**
     * Collects non-empty TextView texts depth-first, in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aDownloadThatNeedsAPurchaseFailsWithItsToastAndStaysOffTheList() {
        start()
        // Cleared so that the toast check below sees only toasts raised after this point.
        ShadowToast.reset()
        // subscribe sets the repository's work going; the test then follows it only through
        // getCurrentStatus.
        downloads.download(VideoId("m-night-train")).subscribe()
        until { status("m-night-train") == DownloadStatus.Failed.BundlesRequired }

        assertEquals(DownloadStatus.Failed.BundlesRequired, status("m-night-train"))
        assertEquals(main.getString(R.string.download_requires_bundle), ShadowToast.getTextOfLatestToast())
        val screen = openDownloads()
        // The error view stands for the empty state, so waiting for it means the screen has
        // finished loading with no rows.
        until { screen.findViewById<View>(R.id.error).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), rows(screen))
    }

    @Test
    fun downloadStartsPausesResumesAndIsCancelledOnTheDownloadsScreen() {
        start()
        downloads.download(VideoId("m-old-reel")).subscribe()
        until { status("m-old-reel") is DownloadStatus.Progress }
        // The message shows the actual status when the download never reached progress.
        assertTrue("${status("m-old-reel")}", status("m-old-reel") is DownloadStatus.Progress)

        val screen = openDownloads()
        until { rows(screen).size == 1 }
        assertTrue(rows(screen).toString(), rows(screen).single().let { it.contains("The Old Reel") && it.contains("Downloading") })

        // Pause and resume go through the repository, not the screen's controls; the row text is
        // expected to follow the status.
        downloads.pauseDownload(VideoId("m-old-reel"))
        until { rows(screen).singleOrNull()?.contains(main.getString(R.string.download_paused)) == true }
        assertTrue(rows(screen).toString(), rows(screen).single().contains(main.getString(R.string.download_paused)))

        downloads.resumeDownload(VideoId("m-old-reel"))
        until { status("m-old-reel") is DownloadStatus.Progress }
        assertTrue("${status("m-old-reel")}", status("m-old-reel") is DownloadStatus.Progress)

        downloads.deleteDownload(VideoId("m-old-reel"))
        // Both the status reset and the empty-state view are awaited together, since either one
        // may lag behind the other.
        until { status("m-old-reel") == DownloadStatus.NotInitialized && screen.findViewById<View>(R.id.error).visibility == View.VISIBLE }
        assertEquals(DownloadStatus.NotInitialized, status("m-old-reel"))
        assertEquals(emptyList<String>(), rows(screen))
        // The empty state's text is the library's no-items string, not a downloads-specific one.
        assertEquals(main.getString(R.string.library_no_items_found), screen.findViewById<TextView>(R.id.error).text.toString())
    }

    @Test
    fun aCompletedDownloadShowsItsToastAndIsDeleted() {
        start()
        ShadowToast.reset()
        downloads.download(VideoId("v-news-13")).subscribe()
        // The screen is opened straight after the request, so its row follows the download through
        // its states until it is complete.
        val screen = openDownloads()
        // 30 s instead of the 10 s default allows time for the whole download to complete.
        until(30000) { rows(screen).singleOrNull()?.contains(main.getString(R.string.downloaded)) == true }
        assertEquals(DownloadStatus.Downloaded, status("v-news-13"))
        assertEquals(main.getString(R.string.download_success), ShadowToast.getTextOfLatestToast())
        assertTrue(rows(screen).toString(), rows(screen).single().contains(main.getString(R.string.downloaded)))

        downloads.deleteDownload(VideoId("v-news-13"))
        until { status("v-news-13") == DownloadStatus.NotInitialized && screen.findViewById<View>(R.id.error).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), rows(screen))
    }
}
