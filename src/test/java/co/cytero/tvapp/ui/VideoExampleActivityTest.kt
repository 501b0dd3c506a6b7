/*
 * Plays search references in VideoExampleActivity under a television configuration and drives the
 * player through its glue. It covers the seek keys and the move to the next episode, the sign-in
 * and paywall routes, and the caption picker. The player's time only advances while the main
 * looper runs, so every wait idles the looper.
 */
package co.cytero.tvapp.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import java.time.Duration
import androidx.leanback.widget.GuidedAction
import androidx.test.core.app.ApplicationProvider
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.activity.BundlesActivity
import co.cytero.tvapp.ui.viewmodel.bundles.RootBundle
import co.cytero.tvapp.ui.viewmodel.search.EpisodeRef
import co.cytero.tvapp.ui.viewmodel.search.LiveEventRef
import co.cytero.tvapp.ui.viewmodel.search.SearchRef
import co.cytero.tvapp.ui.viewmodel.search.VideoRef
import co.cytero.videoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.Start

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class VideoExampleActivityTest {

    /**
     * JUnit makes a new instance per test, so the TV start runs once per test, and a second play
     * in the same test skips it.
     */
    private var started = false

    /**
     * Signs in only when a member is given; otherwise the reference plays for an anonymous viewer.
     */
    private fun play(ref: SearchRef, member: String? = null): VideoExampleActivity {
        if (!started) Tv.main().also { started = true }
        member?.let(Tv::signIn)
        val intent = Intent(ApplicationProvider.getApplicationContext(), VideoExampleActivity::class.java)
            .putExtra(VideoExampleActivity.EXTRA_SEARCH_REF, ref)
        return Robolectric.buildActivity(VideoExampleActivity::class.java, intent).setup().get()
    }

    /** The glue of the player now shown (TVPlaybackManager keeps it to itself). */
    private fun glue(activity: VideoExampleActivity): VideoPlayerGlue? {
        // Reads the fragment's private playback manager and then its glue field by reflection. It
        // returns null while the fragment or manager is missing, so Tv.until can wait on it.
        val fragment = Tv.fragment<VideoConsumptionExampleFragment>(activity) ?: return null
        val manager = VideoConsumptionExampleFragment::class.java.getDeclaredField("mPlaybackManager")
            .apply { isAccessible = true }.get(fragment) ?: return null
        return manager.javaClass.getDeclaredField("mediaPlayerGlue").apply { isAccessible = true }.get(manager) as VideoPlayerGlue
    }

    /**
     * Sends a key-down event straight to the glue's onKey with no view.
     */
    private fun key(glue: VideoPlayerGlue, code: Int) = glue.onKey(null, code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    /** T5: an episode plays; the seek keys move 15 s; at its end the next episode (past an empty season) plays. */
    @Test
    fun episodeSeeksFifteenSecondsAndPlaysNextEpisode() {
        val activity = play(EpisodeRef("s-harbor-lights-s1-e4", "ch-series"), "premium@example.com")
        // A duration above zero means the media has loaded.
        val glue = Tv.until(15000) { glue(activity)?.takeIf { it.duration > 0 } }
        assertEquals("Lighthouse", glue.title)
        val start = glue.currentPosition
        key(glue, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        // Fast-forward must move the position at least 15 000 ms.
        Tv.until { glue.currentPosition.takeIf { it >= start + 15000 } }
        val forward = glue.currentPosition
        key(glue, KeyEvent.KEYCODE_MEDIA_REWIND)
        // Rewind must land at least 14 000 ms back and below the forward position. The 1 s slack
        // covers playback moving on while the looper runs.
        Tv.until { glue.currentPosition.takeIf { it <= forward - 14000 && it < forward } }

        // The player's clock is the looper's: seek to the end and let time pass until the next episode is up.
        glue.seekTo(glue.duration)
        // Play resumes after the seek so the end is reached and the queue moves on.
        glue.play()
        // Each poll moves the looper clock 200 ms and passes once the glue's title is Homecoming.
        Tv.until(20000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            glue(activity)?.title?.toString()?.takeIf { it == "Homecoming" }
        }
    }

    /** T5: a members-only video asks an anonymous viewer to sign in; a paid live event opens the paywall and its refusal closes the player. */
    @Test
    fun requiresLoginAndBundleFlows() {
        val members = play(VideoRef("v-sports-members", "ch-sports"))
        Tv.until(15000) { glue(members)?.takeIf { it.duration > 0 } }.play()
        // The sign-in screen is started for a result once playback is attempted.
        val auth = Tv.until(15000) { shadowOf(members).nextStartedActivityForResult }
        assertEquals(AuthByCodeActivity::class.java.name, auth.intent.component!!.className)
        // The sign-in screen is opened with its skip button shown.
        assertTrue(auth.intent.getBooleanExtra("extra_with_skip_button", false))

        // Same test instance: no second start and still anonymous.
        val live = play(LiveEventRef("le-now", "ch-live"))
        val paywall = Tv.until(15000) { shadowOf(live).nextStartedActivityForResult }
        assertEquals(BundlesActivity::class.java.name, paywall.intent.component!!.className)
        // The paywall is started with request code 101, and the result below is delivered for that
        // request.
        assertEquals(101, paywall.requestCode)
        assertTrue(Tv.views(live.window.decorView).any { it.id == R.id.live_label && it.isShown })
        // A cancelled result carrying a BundleResult message must show that message as a toast and
        // finish the player.
        shadowOf(live).receiveResult(paywall.intent, Activity.RESULT_CANCELED,
            Intent().putExtra("result_data", RootBundle.BundleResult(R.string.playback_failed_payment)))
        assertEquals(live.getString(R.string.playback_failed_payment), ShadowToast.getTextOfLatestToast())
        assertTrue(live.isFinishing)
    }

    /** T6: the CC action opens the caption picker with Off and the stream's English track; picking one closes it. */
    @Test
    fun captionPickerListsTracksAndClosesOnPick() {
        val activity = play(VideoRef("v-news-1", "ch-news"))
        val glue = Tv.until(15000) { glue(activity)?.takeIf { it.duration > 0 } }
        glue.play()
        val cc = Tv.until(15000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // The primary actions are read again on every poll, because the controls row fills in
            // only after playback starts.
            glue.controlsRow?.primaryActionsAdapter?.let { a -> (0 until a.size()).map { a.get(it) } }
                ?.filterIsInstance<androidx.leanback.widget.PlaybackControlsRow.ClosedCaptioningAction>()?.firstOrNull()
        }
        glue.onActionClicked(cc)
        val dialog = Tv.until { Tv.fragment<PlayerSettingsDialog>(activity)?.takeIf { it.actions.isNotEmpty() } }
        val titles = dialog.actions.map { it.title.toString() }
        // The picker lists its title, then OFF, then one entry per track of the stream.
        assertEquals(listOf("Closed captions", "OFF", "ENGLISH"), titles)
        // Picks the last entry, ENGLISH.
        dialog.onGuidedActionClicked(dialog.actions.last())
        // The wait ends only when no PlayerSettingsDialog remains; false becomes null so polling
        // goes on.
        Tv.until { (Tv.fragment<PlayerSettingsDialog>(activity) == null).takeIf { it } }
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
