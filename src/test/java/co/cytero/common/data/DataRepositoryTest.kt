/*
 * Checks channel paging against the backend set up by Start.backend() before the tests. The first
 * emission holds 20 items, one load-more brings 25, and a second call adds nothing.
 */
package co.cytero.common.data

import co.cytero.videoapp.CyteroApplication
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Start

/** Channel paging: pages of 20 are appended until the server says there are no more. */
@RunWith(RobolectricTestRunner::class)
class DataRepositoryTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    @Test
    fun channelPagesAppendUntilTheLastAndThenNoMoreAreLoaded() {
        val graph = CyteroApplication.getInstance().appComponent
        val data = graph.provideDataRepository()
        val news = data.getChannels().blockingGet().first { it.channelId == "ch-news" }

        val sizes = data.onChannelItemsLoaded(news).map { it.size }.test()
        sizes.awaitCount(1)
        data.loadMoreChannelItemsIfNeeded(news)
        sizes.awaitCount(2)
        // This call must emit nothing: the sleep gives it time, and assertValues then fails on any
        // third value.
        data.loadMoreChannelItemsIfNeeded(news)
        Thread.sleep(500)

        sizes.assertValues(20, 25)
        val uids = graph.provideCacheRepository().getChannelsItems("ch-news")!!.map { it.uid }
        // The distinct uid count shows that the second page was appended without duplicates.
        assertEquals(25, uids.distinct().size)
    }
}
