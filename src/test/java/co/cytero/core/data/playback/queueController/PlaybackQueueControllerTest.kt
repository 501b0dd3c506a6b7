/*
 * Wires PlaybackQueueController.Impl by hand from the app graph around a TestPlayer, queues three
 * news videos for a signed-in member, and follows the queue through player states. TestPlayer
 * records each loaded item with its start position in ms, and its state subject feeds player
 * states back to the controller. idleUntil only waits, so the asserts that follow it do the
 * failing.
 */
package co.cytero.core.data.playback.queueController

import android.os.Looper
import co.cytero.core.api.model.Channel
import co.cytero.core.data.playback.mediaItem.DaiMediaItemFactory
import co.cytero.core.data.playback.mediaItem.UrlMediaItemFactory
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.repositories.progress.VideoHistoryProgressRepository
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import co.cytero.videoapp.ui.viewmodel.playback.PlaybackArgs
import co.cytero.videoapp.ui.viewmodel.playback.TestPlayer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start
import tv.powr.videoplayer.VideoPlayer

/**
 * M16's queue rules: a member's video resumes where they left it, the next item starts from the
 * beginning when one ends, and with autoplay off the end of a video stops the queue.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackQueueControllerTest {

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }

    /**
     * Polls the main looper every 20 ms until done() holds or the limit passes, 4 s by default. It
     * returns quietly on timeout.
     */
    private fun idleUntil(ms: Long = 4000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun aMemberResumesTheNextItemStartsFromZeroAndWithoutAutoplayTheQueueStops() {
        Playback.start("premium@example.com") // history: v-news-4 watched to 40 s
        val d = CyteroApplication.getInstance().appComponent
        val test = TestPlayer()
        // The history repository is built here and passed in so the test can wait on its progress
        // before starting playback.
        val history = VideoHistoryProgressRepository.Impl(d.provideHistoryProgressRepository(), d.provideCacheRepository())
        val queue = PlaybackQueueController.Impl(
            MainDisposable(), test.player, d.provideDownloadContentSourceProvider(), d.providePlaybackChannelProvider(),
            d.provideContentInfoProvider(), d.provideAdsProvider(), d.provideSchedulersSet(), d.provideAutoPlaySettingProvider(),
            history,
            d.provideCastButtonStatusHolder(), d.provideCastConfigurationProvider(), UrlMediaItemFactory(320), DaiMediaItemFactory(320),
            d.provideAppSettings(), d.provideStringResources()
        )
        // Id of the queue's current video, or null when nothing is current.
        val uid = { queue.currentVideo.blockingFirst().toNullable()?.video?.id?.id }
        // Opened from the catalogue: the app has fetched the videos.
        val videos = listOf("v-news-4", "v-news-5", "v-news-6").map { d.provideDataRepository().getVideo(it).blockingGet() }
        val args = PlaybackArgs.createVideo(videos, 0, null, Channel("ch-news", "Newsroom", "videos"))
        // The stored progress of v-news-4 must be readable before playVideos, so the first item is
        // built with its resume position.
        idleUntil { history.getProgressState(args.videos[0].video.id) != null }
        queue.playVideos(args.videos, 0, null)
        idleUntil { test.items.isNotEmpty() }
        // The 40 s of history becomes a start position of 40_000 ms.
        assertEquals(listOf(40_000L), test.items.map { it.second })

        // Playing then Ended marks a finished video. With autoplay on, the controller loads
        // v-news-5 from position 0.
        test.state.onNext(VideoPlayer.State.Playing)
        test.state.onNext(VideoPlayer.State.Ended)
        idleUntil { test.items.size == 2 }
        assertEquals("v-news-5" to 0L, uid() to test.items[1].second)

        // Autoplay is turned off before the second end, so the queue drops its current video
        // instead of loading v-news-6.
        d.provideAutoPlaySettingProvider().setAutoPlayActive(false)
        test.state.onNext(VideoPlayer.State.Playing)
        test.state.onNext(VideoPlayer.State.Ended)
        idleUntil { uid() == null }
        assertEquals(null, uid())
        // With no current video, the queue reports Idle.
        assertEquals(PlaybackQueueController.State.Idle, queue.state.blockingFirst())
    }
}
