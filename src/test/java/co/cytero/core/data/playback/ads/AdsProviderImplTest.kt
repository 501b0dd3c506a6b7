/*
 * Loads a video from the content provider and pairs it with a channel whose own AdsConfig is on.
 * It then asks the graph's ads provider for ads eight times and checks which calls return ads and
 * the VMAP XML of the first one. The await helper drives the main looper so the Rx singles can
 * complete under Robolectric.
 */
package co.cytero.core.data.playback.ads

import android.os.Looper
import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsSource
import co.cytero.core.data.entity.ChannelId
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoId
import co.cytero.videoapp.CyteroApplication
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start
import tv.powr.koptional.Optional

/** The app's AdsProvider (the graph's AdsProviderImpl) for a channel whose own ads config is on. */
@RunWith(RobolectricTestRunner::class)
class AdsProviderImplTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * Subscribes a TestObserver and idles the main looper every 10 ms until a value or an error
     * arrives or 8 s pass. single() then requires exactly one value, so a timeout fails as a
     * missing value.
     */
    private fun <T> await(single: Single<T>): T {
        val observer = single.test()
        val end = System.currentTimeMillis() + 8000
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return observer.assertNoErrors().values().single()
    }

    @Test
    fun channelConfigGivesAdsByItsFrequencyListAndWrapsVastInAVmapWithOneBreakPerOffset() {
        val graph = CyteroApplication.getInstance().appComponent
        // toNullable()!! fails the test if the backend does not have v-news-2.
        val video = await(graph.provideContentInfoProvider().getVideo(VideoId("v-news-2"))).toNullable()!!
        // Frequency list 2, 3, and break offsets of 0.5 s, 61.9 s, the video's full duration and
        // 100 s past it.
        val config = AdsConfig(
            listOf(2, 3), listOf(0.5f, 61.9f, video.duration.toFloat(), video.duration + 100f), true,
            AdsSource("springserve", "77", null, mapOf("vid" to "[VUID]"), false)
        )
        val entity = PlayingVideoEntity.Video(video, ChannelInfoEntity(ChannelId("ch-news"), "News", config))
        val ads = graph.provideAdsProvider()

        // The expected pattern gives ads on calls 1, 3, 6 and 8: gaps of 2, 3 and 2, taken from
        // the frequency list in turn.
        val given = (1..8).map { await(ads.provideAds(entity)) }

        assertEquals(listOf(true, false, true, false, false, true, false, true), given.map { it.toNullable() != null })
        val xml = (given[0].toNullable() as VmapAds.Xml).xml
        // Collects every timeOffset attribute of the first VMAP in document order.
        val offsets = Regex("timeOffset=\"([^\"]+)\"").findAll(xml).map { it.groupValues[1] }.toList()
        // Traced: 0.5 s becomes start, 61.9 s becomes 00:01:01.000 with the fraction dropped, and
        // the duration becomes end. The offset past the duration yields no break.
        assertEquals(listOf("start", "00:01:01.000", "end"), offsets)
        // The VAST URL uses the source id 77, and the vid value [VUID] is replaced by the video
        // id. CDATA keeps the query string unescaped inside the XML.
        assertTrue(xml, xml.contains("<![CDATA[https://vid.springserve.com/vast/77?vid=v-news-2]]>"))
    }
}
