/*
 * Robolectric tests of the long-press context menu as a guided-step fragment. The menu router from
 * the app component is asked to show a movie, and the test waits for the fragment once it has
 * actions. An action is then clicked through onGuidedActionClicked, and the test checks the intent
 * that starts. The anonymous run checks the action list, Details, Play, and that watch later leads
 * to sign-in. The member run checks that Resume appears and plays the movie.
 */
package co.cytero.tvapp.ui.contextmenu

import co.cytero.tvapp.Tv
import co.cytero.tvapp.models.Card
import co.cytero.tvapp.models.CardListRow
import co.cytero.tvapp.ui.DetailsActivity
import co.cytero.tvapp.ui.VideoExampleActivity
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.fragments.ChannelRowsFragment
import co.cytero.videoapp.CyteroApplication
import co.cytero.core.api.model.Channel
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class ContextMenuGuidedFragmentTest {

    /** T18: the guided-step menu lists play / details / watch later; details opens the item, play plays it, watch later asks to sign in. */
    @Test
    fun menuPlaysShowsInfoAndAsksToSignIn() {
        val main = Tv.main()
        val page = Tv.until { Tv.fragment<ChannelRowsFragment>(main) }
        // The movie card is taken by its title from the first row of the channel rows page.
        val movie = (page.adapter.get(0) as CardListRow).cardRow.cards.first { it.title == "Star Dust" }
        val router = CyteroApplication.getInstance().appComponent.provideMenuRouter()

        // Called before each pick, so every action is tried on a freshly shown menu whose actions
        // are loaded.
        fun open(): ContextMenuGuidedFragment {
            router.showMenu(ContextVideoItem(movie.channel, movie.movie))
            return Tv.until { Tv.fragment<ContextMenuGuidedFragment>(main)?.takeIf { it.actions.isNotEmpty() } }
        }
        fun ContextMenuGuidedFragment.pick(title: String) = onGuidedActionClicked(actions.first { it.title == title })

        val menu = open()
        assertEquals(listOf("Play", "Details", "Add to watch later", "Close"), menu.actions.map { it.title.toString() })
        menu.pick("Details")
        val details = Tv.until { Tv.next(main) }
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // Details opened from this menu mark the item type as movie, unlike the movie_featured
        // type used by the featured row.
        assertEquals("movie", details.getStringExtra("itemType"))

        open().pick("Play")
        val play = Tv.until { Tv.next(main) }
        assertEquals(VideoExampleActivity::class.java.name, play.component!!.className)
        assertEquals(movie.movie.uid, play.getStringExtra("videoUid"))

        open().pick("Add to watch later")
        assertEquals(AuthByCodeActivity::class.java.name, Tv.until { Tv.next(main) }.component!!.className)
    }

    /** T18: for a member with saved progress the menu offers Resume, which plays the item. */
    @Test
    fun resumeForMemberWithProgress() {
        val main = Tv.main()
        // Resume is expected only for this signed-in member, so sign-in comes before the menu is
        // built.
        Tv.signIn("premium@example.com")
        val component = CyteroApplication.getInstance().appComponent
        val movie = component.provideDataRepository().getMovie("m-night-train").blockingGet()
        val item = ContextVideoItem(Channel("ch-movies", "Movies", "movies"), movie)
        // The show-and-wait is repeated until a menu with Resume appears; a menu without it yields
        // null, and the router is asked again.
        val menu = Tv.until {
            component.provideMenuRouter().showMenu(item)
            Tv.until { Tv.fragment<ContextMenuGuidedFragment>(main)?.takeIf { it.actions.isNotEmpty() } }
                .takeIf { m -> m.actions.any { it.title == "Resume" } }
        }
        menu.onGuidedActionClicked(menu.actions.first { it.title == "Resume" })
        val play = Tv.until { Tv.next(main) }
        assertEquals(VideoExampleActivity::class.java.name, play.component!!.className)
        assertEquals("m-night-train", play.getStringExtra("videoUid"))
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
