/*
 * Signs a member in through the TV code flow and opens the library page at header position 4. It
 * checks the list's item count on the series tab and, after clicking the Movies radio button, on
 * the movies tab. It then clicks the first movie and checks that DetailsActivity is started with a
 * MovieRef.
 */
package co.cytero.tvapp.ui

import android.view.View
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.viewmodel.search.MovieRef
import co.cytero.videoapp.R
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class MyLibraryFragmentTest {

    /** T9: a member's library lists the series and, on its tab, the movies the member owns; a pick opens its details. */
    @Test
    fun libraryListsOwnedSeriesAndMoviesAndOpensOne() {
        val main = Tv.main()
        Tv.signIn("premium@example.com")
        val page = Tv.page<MyLibraryFragment>(main, 4)
        val list = page.requireView().findViewById<RecyclerView>(R.id.list)
        // The member owns one bundled series and three bundled movies.
        Tv.until { list.adapter?.itemCount?.takeIf { it == 1 } }
        Tv.views(page.requireView()).first { it is RadioButton && it.text.toString() == "Movies" }.performClick()
        // After the Movies tab is picked, the same list must reach three items.
        Tv.until { list.adapter?.itemCount?.takeIf { it == 3 } }
        val first = Tv.until { list.getChildAt(0) }
        // Descends through first children of the first row until it reaches a view with a click
        // listener, then clicks that view.
        generateSequence(first as View) { (it as? android.view.ViewGroup)?.getChildAt(0) }.first { it.hasOnClickListeners() }.performClick()
        val details = Tv.until { Tv.next(main) }
        assertEquals(DetailsActivity::class.java.name, details.component!!.className)
        // The started intent must carry a MovieRef under extra_item.
        assertEquals(MovieRef::class.java, details.getParcelableExtra<MovieRef>("extra_item")!!.javaClass)
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
