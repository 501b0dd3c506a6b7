/*
 * Robolectric tests of the ChannelRowsFragment on the main activity. The first test checks the
 * Featured row's titles and its 640 by 360 cards, then waits for the Newsroom row to hold all 25
 * videos. It uses the row click listener to open a featured movie's details and to play a news
 * video, and it long-presses a presenter-built card view to get the context menu. The second test
 * clicks a live event card that has not started and expects the inactive-event fragment with no
 * new activity.
 */
package co.cytero.tvapp.ui.fragments

import co.cytero.tvapp.ChannelArrayObjectAdapter
import co.cytero.tvapp.Tv
import co.cytero.tvapp.models.Card
import co.cytero.tvapp.models.CardListRow
import co.cytero.tvapp.ui.DetailsActivity
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.contextmenu.ContextMenuGuidedFragment
import co.cytero.tvapp.ui.liveevent.LiveEventInactiveFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class ChannelRowsFragmentTest {

    /** T3: the Featured category shows its featured row, fills channel rows, pages, opens, plays and long-presses. */
    @Test
    fun rowsPageOpenPlayAndLongPress() {
        val main = Tv.main()
        val page = Tv.until { Tv.fragment<ChannelRowsFragment>(main) }
        // Every adapter item is cast to CardListRow, so any other row type makes the cast fail.
        fun rows() = (0 until page.adapter.size()).map { page.adapter.get(it) as CardListRow }
        // A row counts only once its adapter holds at least one card, so callers always get a
        // filled row.
        fun row(title: String) = Tv.until { rows().find { it.cardRow.title == title }?.takeIf { it.adapter.size() > 0 } }
        // Cards are read from the row's adapter, which the cast requires to be a
        // ChannelArrayObjectAdapter, and not from the cardRow list. For Newsroom that adapter is
        // the one that grew to 25.
        fun cards(row: CardListRow) = (0 until row.adapter.size()).map { (row.adapter as ChannelArrayObjectAdapter).let { a -> a.get(it) as Card } }

        val featured = rows().first()
        assertEquals("Featured", featured.cardRow.title)
        val featuredCards = featured.cardRow.cards
        assertEquals(listOf("Championship Fight Night", "Star Dust", "Morning Briefing"), featuredCards.map { it.title })
        assertTrue(featuredCards.all { it.width == 640 && it.height == 360 })

        // The first page holds 20 of the channel's 25 videos; reading the row's tenth-from-last card asks for the rest.
        val news = row("Newsroom")
        Tv.until { news.adapter.size().takeIf { it == 25 } }

        page.onItemViewClickedListener.onItemClicked(null, featuredCards[1], null, featured)
        // The featured click is expected to start details at once, so the intent is read without
        // waiting.
        val details = Tv.next(main)!!
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        assertEquals("movie_featured", details.getStringExtra("itemType"))

        page.onItemViewClickedListener.onItemClicked(null, cards(news)[0], null, news)
        val play = Tv.next(main)!!
        assertEquals(VideoExampleActivity::class.java.name, play.component!!.className)
        assertEquals(cards(news)[0].video.uid, play.getStringExtra("videoUid"))
        // A channel video plays directly, marked with isVideo set to true.
        assertEquals(true, play.getBooleanExtra("isVideo", false))

        // The presenter for the third featured card builds and binds a view here, so the long
        // press acts on a real card view.
        val holder = featured.adapter.presenterSelector.getPresenter(featuredCards[2]).let { p ->
            p.onCreateViewHolder(page.verticalGridView).also { p.onBindViewHolder(it, featuredCards[2]) }
        }
        holder.view.performLongClick()
        Tv.until { Tv.fragment<ContextMenuGuidedFragment>(main) }
    }

    /** A live event card that has not started adds the inactive-event screen over the rows instead of playing. */
    @Test
    fun futureLiveEventCardOpensInactiveScreen() {
        val main = Tv.main()
        val page = Tv.until { Tv.fragment<ChannelRowsFragment>(main) }
        val live = Tv.until {
            (0 until page.adapter.size()).map { page.adapter.get(it) as CardListRow }
                .find { it.channel?.code == "ch-live" }?.takeIf { it.adapter.size() > 0 }
        }
        val later = (0 until live.adapter.size()).map { live.adapter.get(it) as Card }.first { it.video.uid == "le-later" }
        page.onItemViewClickedListener.onItemClicked(null, later, null, live)
        Tv.until { Tv.fragment<LiveEventInactiveFragment>(main)?.view }
        // The card must not start any activity; the fragment is shown instead.
        assertEquals(null, Tv.next(main))
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
