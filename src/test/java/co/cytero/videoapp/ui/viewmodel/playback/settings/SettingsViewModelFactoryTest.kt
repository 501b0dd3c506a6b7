/*
 * Opens the player settings sheet over a player screen, either anonymously or as a member, and
 * checks its options. sheet builds the settings view model through PlaybackFactory.Impl for the
 * first news video. It returns that view model, the latest dialog taken as the sheet, and the host
 * activity. The anonymous test checks which rows show, and that share sends ACTION_SEND with the
 * video id and closes the sheet. On a fresh sheet it then checks that watch later asks for login
 * without saving. The member test waits for the save.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.util.ActivityHolder
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory
import co.cytero.videoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Start

/**
 * M17: the player's settings sheet offers quality, captions, share, watch later and info; share
 * sends the video's link, watch later saves the video for a member and asks an anonymous viewer to
 * log in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelFactoryTest {

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }

    /**
     * Runs the looper every 20 ms until done returns true or ms have passed. The default done
     * never ends the wait early.
     */
    private fun idle(ms: Long = 1000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    private fun sheet(member: String?): Triple<Settings.ViewModel, android.app.Dialog, android.app.Activity> {
        Playback.start(member)
        val activity = Playback.open(null)
        val root = FrameLayout(activity).also(activity::setContentView)
        val factory = PlaybackFactory.Impl(CyteroApplication.getInstance().appComponent, activityHolder = ActivityHolder.Impl(activity))
        val settings = factory.settingsViewModelFactory()
            .createSettings(Settings.View.Impl(root), Playback.news().videos.single() as PlayingVideoEntity.Video)
        idle(300)
        // Whatever dialog is latest after the 300 ms idle is returned as the sheet.
        return Triple(settings, ShadowDialog.getLatestDialog(), activity)
    }

    @Test
    fun theSheetSharesTheLinkAndAnAnonymousWatchLaterAsksForLogin() {
        val (settings, dialog, activity) = sheet(null)
        assertTrue(dialog.isShowing)
        for (id in listOf(R.id.video_quality, R.id.share, R.id.watch_later, R.id.info)) {
            assertTrue(dialog.findViewById<View>(id).isShown)
        }
        assertFalse(dialog.findViewById<View>(R.id.closed_captions).isShown) // the video has no captions
        dialog.findViewById<View>(R.id.share).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("v-news-1"))
        // Sharing also disposes the view model and dismisses the sheet.
        assertTrue(settings.isDisposed && !dialog.isShowing)

        // The first sheet is closed, so a new one is built; this calls start and open again.
        val (again, sheet, _) = sheet(null)
        sheet.findViewById<View>(R.id.watch_later).performClick()
        idle(300)
        // openLogin must emit with from set to from_watch_later.
        assertEquals("from_watch_later", again.openLogin.blockingFirst().from)
        // For an anonymous viewer, nothing may be saved.
        assertFalse(CyteroApplication.getInstance().appComponent.provideWatchLaterSource().isSaved("v-news-1"))
    }

    @Test
    fun aMemberSavesTheVideoToWatchLater() {
        val (_, sheet, _) = sheet("demo@example.com")
        val watchLater = CyteroApplication.getInstance().appComponent.provideWatchLaterSource()
        assertFalse(watchLater.isSaved("v-news-1"))
        sheet.findViewById<View>(R.id.watch_later).performClick()
        // Waits up to 4 s, stopping as soon as the save is seen.
        idle(4000) { watchLater.isSaved("v-news-1") }
        assertTrue(watchLater.isSaved("v-news-1"))
    }
}
