/*
 * Checks the phone player screen on the test backend. Playback.start prepares the app, either
 * signed out or with an e-mail account. Playback.open then launches the player for an item.
 * Start.settle runs the screen for up to the given number of milliseconds and returns the next
 * screen the player started, or null if it started none. Views count only if they are actually
 * shown on screen.
 */
package co.cytero.videoapp.ui.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import co.cytero.videoapp.R
import co.cytero.videoapp.paywall.presentation.ui.activity.PayWallActivity
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start

/** The phone player screen (M16), opened after the phone start. */
@RunWith(RobolectricTestRunner::class)
class PlaybackActivityTest {

    /**
     * Starts the shared backend once, before any test in the class runs.
     */
    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()

        /**
         * Returns the view only if it and all its ancestors are visible, so a view that exists but
         * is hidden counts as absent.
         */
        fun shown(a: Activity, id: Int): View? = a.findViewById<View>(id)?.takeIf { it.isShown }
    }

    @Test
    fun aFreeVideoLoadsIntoThePlayerWithItsControlsAndTitle() {
        Playback.start()
        val player = Playback.open(Playback.news())
        // null means the player started no other screen, so a free video plays in place.
        assertNull(Start.settle(player, 2000))
        assertEquals("Morning Briefing", (shown(player, R.id.video_title) as TextView).text.toString())
        assertTrue(shown(player, R.id.playback_control_rew) != null && shown(player, R.id.more_action) != null)
        // The loading indicator is gone once the video has loaded.
        assertNull(shown(player, R.id.loading_video))
    }

    @Test
    fun aMovieInABundleSendsTheAnonymousViewerToTheFunnelAndGivingUpClosesThePlayer() {
        Playback.start()
        val player = Playback.open(Playback.nightTrain())
        // The movie needs a bundle the anonymous viewer lacks, so the player starts the funnel and
        // settle returns that intent.
        val funnel = Start.settle(player, 4000)!!
        assertEquals(PayWallActivity::class.java.name, funnel.component!!.className)
        // No title is shown while the viewer is sent to the funnel.
        assertTrue(shown(player, R.id.video_title) == null)

        // Delivers a cancelled result from the funnel to the player, as if the viewer backed out
        // of it.
        shadowOf(player).receiveResult(funnel, Activity.RESULT_CANCELED, null)
        // Idling the looper lets the player handle the result before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isFinishing)
    }

    @Test
    fun theSameMoviePlaysForAMemberWhoOwnsTheBundle() {
        // This account owns the bundle, so the same movie plays without a funnel.
        Playback.start("premium@example.com")
        val player = Playback.open(Playback.nightTrain())
        assertNull(Start.settle(player, 3000))
        assertEquals("Night Train", (shown(player, R.id.video_title) as TextView).text.toString())
    }
}
