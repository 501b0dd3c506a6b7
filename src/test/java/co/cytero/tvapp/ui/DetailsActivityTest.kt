/*
 * Opens DetailsActivity for a series reference after the TV start and waits for its details
 * fragment to build all rows. It checks the details text and the season and extras rows, then
 * clicks Play and Trailer and reads the reference each started activity carries. Tv.until polls
 * the main looper and returns the first non-null value, so each wait is also a lookup.
 */
package co.cytero.tvapp.ui

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.viewmodel.search.EpisodeRef
import co.cytero.tvapp.ui.viewmodel.search.SeriesRef
import co.cytero.tvapp.ui.viewmodel.search.VideoRef
import co.cytero.videoapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start
import tv.powr.series.tv.ui.rows.MovieDetailsRow

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class DetailsActivityTest {

    /** T4: a series opened by reference shows its description, seasons and extras; Play starts its first episode, Trailer the trailer. */
    @Test
    fun seriesShowsDescriptionSeasonsExtrasAndRoutesButtons() {
        // The start runs to MainActivity first, then the details screen is built directly from an
        // intent.
        Tv.main()
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailsActivity::class.java)
            .putExtra("extra_item", SeriesRef("s-harbor-lights"))
        val activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val fragment = Tv.until { Tv.fragment<ItemDetailsFragment>(activity) }
        // Rows arrive asynchronously. The lambda gives null until a season row and an extras row
        // exist and the first row shows both Play and Trailer.
        val rows = Tv.until {
            val all = (0 until fragment.adapter.size()).map { fragment.adapter.get(it) }
            all.takeIf { r -> r.any { it is MovieDetailsRow.SeasonRow } && r.any { it is MovieDetailsRow.ExtrasRow } &&
                (r.first() as MovieDetailsRow.DetailsRow).state.let { it.isPlayVisible && it.isTrailerVisible } }
        }
        val details = rows.first() as MovieDetailsRow.DetailsRow
        assertEquals("Harbor Lights", details.state.viewData.title)
        assertEquals("A fishing town keeps its secrets.", details.state.viewData.description)
        assertTrue(rows.filterIsInstance<MovieDetailsRow.SeasonRow>().isNotEmpty())
        // The extras row is last, and its first video is the series trailer.
        assertEquals("Harbor Lights - Trailer", (rows.last() as MovieDetailsRow.ExtrasRow).extras.videos.first().title)

        assertEquals("Play series", details.state.playTitle)
        // Play is looked up by id across the whole window once it exists, and performClick runs
        // its listener.
        Tv.until { Tv.views(activity.window.decorView).find { it.id == R.id.btnPlay } }.performClick()
        val episode = Tv.until { Tv.next(activity) }
        // Play series starts the first episode of season 1, sent as an EpisodeRef under
        // EXTRA_SEARCH_REF.
        assertEquals("s-harbor-lights-s1-e1", episode.getParcelableExtra<EpisodeRef>(VideoExampleActivity.EXTRA_SEARCH_REF)!!.uid)

        // Trailer was already shown in the row check above, so it is found without waiting.
        Tv.views(activity.window.decorView).first { it.id == R.id.btnTrailer }.performClick()
        val trailer = Tv.until { Tv.next(activity) }
        // Trailer starts the same player activity with a VideoRef for the trailer.
        assertEquals("x-harbor-trailer", trailer.getParcelableExtra<VideoRef>(VideoExampleActivity.EXTRA_SEARCH_REF)!!.uid)
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
