/*
 * Builds MiniRemotePlayer's view model over an inflated mini-player layout, a TestPlayer and the
 * queue from PlaybackFactory.Impl. The test then switches the player type from local to cast. The
 * news video is queued first, so the mini player has a title to show once casting starts. Clicking
 * the view must start PlaybackActivity, and the close control must leave the queue with no current
 * video and hide the view. The view model and the factory are disposed at the end.
 */
package co.cytero.videoapp.ui.viewmodel.playback.remote

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.cytero.core.util.ActivityHolder
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.activity.PlaybackActivity
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import co.cytero.videoapp.ui.viewmodel.playback.TestPlayer
import co.cytero.videoapp.ui.viewmodel.playback.di.PlaybackFactory
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start
import tv.powr.koptional.None
import tv.powr.videoplayer.SwitchVideoPlayer

/**
 * M20: the mini remote player shows what the queue casts, opens the full player, and its close
 * button stops the queue. The cast stand-in has no device, so the test player reports the cast.
 */
@RunWith(RobolectricTestRunner::class)
class MiniRemotePlayerTest {

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }

    @Test
    fun itShowsTheCastVideoOpensTheFullPlayerAndCloseStopsTheQueue() {
        // Anonymous start; no member session is needed here.
        Playback.start()
        val activity = Playback.open(null)
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val view = android.view.LayoutInflater.from(activity).inflate(R.layout.view_playback_remote_mini_player, root, false)
        root.addView(view)
        val test = TestPlayer()
        // The factory receives this activity through its holder, and the full player is later
        // looked for among this activity's started intents.
        val factory = PlaybackFactory.Impl(CyteroApplication.getInstance().appComponent, activityHolder = ActivityHolder.Impl(activity))
        val queue = factory.playbackQueueController()
        val mini = MiniRemotePlayer.ViewModel.Impl(MiniRemotePlayer.View.Impl(view), test.player, queue,
            CyteroApplication.getInstance().appComponent.provideSchedulersSet(), factory.playerControlsViewModelFactory())

        val video = Playback.news()
        // Queues the news video from index 0, with no start time.
        queue.playVideos(video.videos, 0, null)
        shadowOf(Looper.getMainLooper()).idle()
        // While the type is Local, the view is not shown.
        assertFalse(view.isShown) // playing locally: no mini player

        // Switches the reported type to Cast with no current media item.
        test.type.onNext(SwitchVideoPlayer.PlayerType.Cast(Observable.just(None)))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.visibility == View.VISIBLE)
        // The title comes from the queued news video.
        assertEquals("Morning Briefing", view.findViewById<TextView>(R.id.video_title).text.toString())

        view.performClick()
        // Takes the next intent started from this activity.
        val full = shadowOf(activity).nextStartedActivity
        assertEquals(PlaybackActivity::class.java.name, full.component!!.className)

        view.findViewById<View>(R.id.playback_control_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Closing must leave the queue with no current video.
        assertEquals(None, queue.currentVideo.blockingFirst())
        assertTrue(view.visibility != View.VISIBLE)
        mini.dispose()
        factory.dispose()
    }
}
