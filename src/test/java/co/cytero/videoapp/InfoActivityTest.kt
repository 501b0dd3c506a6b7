/*
 * Checks the info screen for a plain video, a series episode, an upcoming live event and a live
 * channel's current programme. Each test builds Main through BrowseScreens and has it start
 * InfoActivity. It then builds InfoActivity from the started intent under Robolectric. The shown
 * texts are compared with data read from the same repository or from the guide on screen.
 */
package co.cytero.videoapp

import android.widget.TextView
import co.cytero.core.data.entity.ChannelId
import co.cytero.core.data.entity.EpgInfoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.videoapp.BrowseScreens.run
import co.cytero.videoapp.BrowseScreens.started
import co.cytero.videoapp.BrowseScreens.texts
import co.cytero.videoapp.util.FormatUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import start.Start
import java.time.Instant

/** Info pages (M9): a video's info, and the current programme of a live channel (InfoActivity). */
@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /** Main's router opens the info page as the item menu's "Info" does; the page is built from its intent. */
    private fun infoFor(main: MainActivity, channelId: String, videoId: String): InfoActivity {
        // The channel and the video are fetched synchronously from Main's own repository, so the
        // router receives the same objects the app would hand it.
        val channel = main.mDataRepository.getChannelDetails(channelId).blockingGet()
        val item = main.mDataRepository.getVideo(videoId).blockingGet()
        main.router.showInfo(channel, item)
        // started fails unless exactly one InfoActivity intent is waiting, so a repeated launch
        // from showInfo would fail these tests.
        val intent = started(main, InfoActivity::class.java)
        return Robolectric.buildActivity(InfoActivity::class.java, intent).setup().get().also { run() }
    }

    @Test
    fun videoInfoShowsTheVideo() {
        val info = infoFor(BrowseScreens.main(), "ch-news", "v-news-1")
        assertTrue(texts(info).toString(),
            texts(info).containsAll(listOf("Morning Briefing", "1m 37s", "Newsroom segment: Morning Briefing.")))
    }

    @Test
    fun anEpisodesInfoShowsItsSeries() {
        val info = infoFor(BrowseScreens.main(), "ch-series", "s-harbor-lights-s1-e1")
        // For an episode, the name view carries its series title rather than the episode's.
        assertEquals("Harbor Lights", info.findViewById<TextView>(R.id.name).text.toString())
    }

    /** An upcoming live event's info gives its start time, which the site sends in UTC. */
    @Test
    fun upcomingLiveEventInfoShowsItsStartTime() {
        val main = BrowseScreens.main()
        val start = main.mDataRepository.getVideo("le-later").blockingGet().liveEvent!!.startTime
        val info = infoFor(main, "ch-live", "le-later")
        // The expected text is derived from the repository's UTC string through the same
        // FormatUtil call, so no local time is hard-coded into the test.
        assertEquals(FormatUtil.parseToDefaultDateFormat(Instant.parse(start).toEpochMilli(), true),
            info.findViewById<TextView>(R.id.live).text.toString())
    }

    @Test
    fun liveChannelInfoShowsTheProgrammeOnAirInTheGuide() {
        val main = BrowseScreens.main()
        // The guide is opened first and given 3000 ms to load, so its selected channel title names
        // the programme on air.
        BrowseScreens.menu(main, "TV Guide", 3000)
        val onAir = main.findViewById<TextView>(R.id.selected_channel_title).text.toString()

        // Here InfoActivity is started directly with a guide entry for the channel instead of
        // going through the router.
        InfoActivity.start(main, InfoActivity.Parameters(VideoId("epg-news24"), EpgInfoEntity(ChannelId("epg-news24"), "Cytero News 24", "epg-main")))
        val info = Robolectric.buildActivity(InfoActivity::class.java, started(main, InfoActivity::class.java)).setup().get()
        run()
        assertEquals(onAir, info.findViewById<TextView>(R.id.tv_title).text.toString())
        // The description only has to be non-empty, since its text comes from the guide data.
        assertNotEquals("", info.findViewById<TextView>(R.id.tv_description).text.toString())
    }
}
