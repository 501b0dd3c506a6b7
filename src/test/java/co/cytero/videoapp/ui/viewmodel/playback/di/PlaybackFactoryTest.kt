/*
 * Drives the queue controller that PlaybackFactory.Impl wires over the app graph. A channel
 * started at a chosen video and timestamp must reach a success state that carries that video, that
 * timestamp and a master.m3u8 URL for it. A paid channel must reach an error that lists the
 * bundles it needs. After each playChannel call, settled waits for the queue to reach a terminal
 * state. The factory is disposed in finally, so its subscriptions end even when an assertion
 * fails.
 */
package co.cytero.videoapp.ui.viewmodel.playback.di

import android.os.Looper
import co.cytero.common.data.LoadUrlException
import co.cytero.core.data.entity.ChannelId
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.core.data.playback.queueController.PlaybackQueueController
import co.cytero.core.data.video.ContentSource
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start

/** The player's queue as PlaybackFactory.Impl wires it over the app graph: a channel's play URLs from the backend, and its errors. */
@RunWith(RobolectricTestRunner::class)
class PlaybackFactoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * Returns the first Success or Error state seen within 8 s, idling the main looper before each
     * read. If neither arrives, it returns the last state seen, and the caller's cast then fails
     * instead of hanging.
     */
    private fun settled(queue: PlaybackQueueController): PlaybackQueueController.State {
        val end = System.currentTimeMillis() + 8000
        // Reads the state once before the loop, so there is a value to return even if the deadline
        // passes at once.
        var state = queue.state.blockingFirst()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            state = queue.state.blockingFirst()
            if (state is PlaybackQueueController.State.Success || state is PlaybackQueueController.State.Error) return state
            Thread.sleep(10)
        }
        return state
    }

    @Test
    fun channelPlaysFromTheAskedVideoAtTheAskedTimeAndAPaidChannelAsksForItsBundles() {
        // Runs the anonymous splash start before the factory is built; no member is signed in for
        // this test.
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val factory = PlaybackFactory.Impl(CyteroApplication.getInstance().appComponent)
        val queue = factory.playbackQueueController()
        try {
            // Asks for ch-news starting at v-news-2 with timestamp 7000; both values must come
            // back unchanged in the success state.
            queue.playChannel(ChannelInfoEntity(ChannelId("ch-news"), "News", null), VideoId("v-news-2"), 7000L)
            val first = settled(queue) as PlaybackQueueController.State.Success
            assertEquals("v-news-2", first.data.playingVideoEntity.video.id.id)
            assertEquals(7000L, first.data.timestamp)
            assertTrue((first.data.source as ContentSource.Url).url.endsWith("/media/vod/v-news-2/master.m3u8"))

            // No video and no timestamp are given here; only the payment error is checked.
            queue.playChannel(ChannelInfoEntity(ChannelId("ch-movies"), "Movies", null), null, null)
            // Two casts: the state must be an Error, and its error must be a
            // PaymentRequired.Bundle. If either does not match, a ClassCastException fails the
            // test.
            val paid = (settled(queue) as PlaybackQueueController.State.Error).error as LoadUrlException.PaymentRequired.Bundle
            assertEquals(listOf("bundle-premium", "bundle-premium-annual"), paid.bundleIds.map { it.id })
        } finally {
            factory.dispose()
        }
    }
}
