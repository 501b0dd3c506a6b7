/*
 * Runs VideoQualityService.Impl against a fake player and the graph's global quality source. It
 * checks how a stored height limit maps onto a video's tracks, how a choice for one video
 * overrides it, and how a change of tracks returns to the global choice. The service runs on the
 * graph's schedulers, so idle() runs the main looper after each push before asserting.
 */
package co.cytero.core.data.playback.quality

import android.os.Looper
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.videoapp.CyteroApplication
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.powr.videoplayer.quality.QualitySource
import tv.powr.videoplayer.quality.Quality as Track

/** Video quality: the stored global choice against a video's tracks, and a choice for one video. */
@RunWith(RobolectricTestRunner::class)
class VideoQualityServiceTest {

    private class Player : QualitySource {
        override val quality = BehaviorSubject.create<List<Track>>()
        val applied = mutableListOf<Track?>()
        override fun selectQuality(quality: Track) { applied += quality }
        override fun clearQualitySelection() { applied += null }
    }

    /**
     * Puts the height and average bitrate both in the media3 Format of a one-format TrackGroup and
     * in the Quality's own Format, at index 0.
     */
    private fun track(height: Int, bitrate: Int) =
        Track(TrackGroup(Format.Builder().setHeight(height).setAverageBitrate(bitrate).build()), 0, Track.Format(height, bitrate))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun globalChoiceTakesTheTallestTrackNotAboveItAtItsBestBitrateAndAVideoChoiceLastsUntilTheTracksChange() {
        val graph = CyteroApplication.getInstance().appComponent
        val global = graph.provideGlobalQualitiesSource()
        // Manual(700) is stored as the global choice before the service exists, so the service
        // starts from it.
        global.setQuality(Quality.Manual(700))
        val player = Player()
        val service = VideoQualityService.Impl(player, global, graph.provideSchedulersSet(), MainDisposable())

        // Worked: the five tracks reduce to one per height at the highest bitrate (1080 at 8000,
        // 720 at 3000, 480 at 1500), listed tallest first. The 700 limit picks 480 at 1500.
        player.quality.onNext(listOf(track(1080, 5000), track(480, 1500), track(1080, 8000), track(720, 3000), track(480, 1000)))
        idle()
        assertEquals(listOf(1080 to 8000, 720 to 3000, 480 to 1500), service.videoQualities.blockingFirst().map { it.format.height to it.format.bitrate })
        assertEquals(track(480, 1500), player.applied.last())

        // A choice for this video picks 1080 at 8000 without touching the stored global value.
        service.selectForVideo(Quality.Manual(1080))
        idle()
        assertEquals(track(1080, 8000), player.applied.last())

        // A new track list ends the video's choice, and the global 700 applies again. 360 at 800
        // is the only track not above it.
        player.quality.onNext(emptyList())
        player.quality.onNext(listOf(track(360, 800), track(720, 2500)))
        idle()
        assertEquals(track(360, 800), player.applied.last())
        // A fresh GlobalQualitiesSource.Impl reads the stored value, showing the per-video choice
        // was never stored.
        assertEquals(Quality.Manual(700), GlobalQualitiesSource.Impl().selectedQuality.value)

        // Auto clears the player's selection, recorded as null, and is stored in place of 700.
        global.setQuality(Quality.Auto)
        idle()
        assertEquals(null, player.applied.last())
        assertEquals(Quality.Auto, GlobalQualitiesSource.Impl().selectedQuality.value)
    }
}
