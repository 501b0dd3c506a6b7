/*
 * Checks the watch history of a signed-in e-mail session against the test backend. Each test
 * stores the session in preferences, rebuilds the app's dependency graph, and runs the splash
 * screen, which restores the session. It then takes the history repository from the graph. The
 * first test reads history stored on the server, saves and removes an item, and checks that a
 * continue-watching source built by hand from the same graph follows the change. The second test
 * traces the rule that an item is finished once less than a minute of it is left.
 */
package co.cytero.videoapp.repositories.progress

import android.content.Context
import co.cytero.core.data.continuewatching.ContinueWatchingSource
import co.cytero.di.modules.app.ContinueWatchingModule
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Start
import start.Start.Companion.waitFor
import java.util.concurrent.TimeUnit

/** Watch history (M34) of a restored e-mail session: read, save, remove, and the continue watching row. */
@RunWith(RobolectricTestRunner::class)
class HistoryProgressRepositoryTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /** Stores an e-mail session of [email], rebuilds the graph over it and starts the phone splash, which restores it. */
    private fun startSignedIn(email: String) {
        // commit() writes the session before the graph is rebuilt, so the new component reads it.
        // apply() would write it later, and the rebuilt graph might still see the old values.
        val app = CyteroApplication.getInstance()
        app.getSharedPreferences("cytero_prefs", Context.MODE_PRIVATE).edit()
            .putString("SESSION_TYPE", "email").putString("email", email).putString("password", "password1").commit()
        // The graph is rebuilt after the preferences change, because the current component was
        // built over the old session.
        app.recreateComponent()
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    @Test
    fun historyIsReadSavedAndRemovedAndTheContinueWatchingRowFollows() {
        // This account's history on the backend already holds progress for the movie used below.
        startSignedIn("premium@example.com")
        val graph = CyteroApplication.getInstance().appComponent
        val history = graph.provideHistoryProgressRepository()
        val data = graph.provideDataRepository()
        val movie = data.getMovie("m-night-train").blockingGet()
        val video = data.getVideo("v-news-5").blockingGet()

        // Restoring the history from the backend is asynchronous, so the test polls until the
        // movie's entry appears.
        assertTrue(waitFor { history.getProgressState(movie) != null })
        assertEquals(1200L, history.getProgressState(movie)!!.progressInSec)

        history.saveProgress(video, 30, false)
        // The save is read back at once, with no wait, so saveProgress updates the local state
        // synchronously.
        assertEquals(30L, history.getProgressState(video)!!.progressInSec)
        // Builds the source from the graph's own parts. It is given the same history repository,
        // so saves and removals made here reach its row.
        val continueWatching = ContinueWatchingModule.provideContinueWatchingSource(
            graph.provideAppDisposable(), ContinueWatchingModule.provideContinueWatchingApiService(
                graph.provideRetrofit(), graph.provideCommonPipelines(), graph.provideMicrositeProvider()
            ), graph.provideSessionTypeSource(), history, graph.provideSchedulersSet()
        )
        // Turns each emission into the list of uids in the row; an empty result becomes an empty
        // list.
        val row = continueWatching.continueWatching.map { it.toNullable()?.items.orEmpty().map { item -> item.uid } }
        // Waits up to 8 s for a row that contains the saved video, then checks that the video is
        // first in that row.
        assertEquals("v-news-5", row.filter { "v-news-5" in it }.timeout(8, TimeUnit.SECONDS).blockingFirst().first())

        // The first removal reports true, because there was an entry to remove.
        assertTrue(history.removeProgress(video).blockingGet())
        // The entry disappears asynchronously, so both the history and the row are polled.
        assertTrue(waitFor { history.getProgressState(video) == null })
        assertTrue(waitFor { "v-news-5" !in row.blockingFirst() })
        // Removing the same video again reports false, because nothing is left to remove.
        assertEquals(false, history.removeProgress(video).blockingGet())
    }

    @Test
    fun progressInTheLastMinuteFinishesTheItemAndRestartsItAtZero() {
        // Uses a different account than the other test, so this test's saves do not mix with that
        // history.
        startSignedIn("demo@example.com")
        val graph = CyteroApplication.getInstance().appComponent
        val history = graph.provideHistoryProgressRepository()
        val video = graph.provideDataRepository().getVideo("v-news-3").blockingGet() // 171 s

        // 171 − 111 = 60 s are left, which is not less than a minute, so the item stays open at
        // 111.
        history.saveProgress(video, 111, false)
        val open = history.getProgressState(video)!!
        assertEquals(111L to false, open.progressInSec to open.isFinished)

        // 171 − 112 = 59 s are left, which is less than a minute, so the item is marked finished
        // and its progress resets to 0.
        history.saveProgress(video, 112, false)
        val finished = history.getProgressState(video)!!
        assertEquals(0L to true, finished.progressInSec to finished.isFinished)
    }
}
