/*
 * Drives the TV settings page under Robolectric and clicks menu entries through the fragment's
 * item click listener rather than its views. Each test opens the main screen and reaches the
 * settings fragment. It reads the menu items out of the first ListRow, then waits for what a click
 * should cause: a started activity, a toast, a stored quality or a rebuilt row. The backend is
 * started once for the class before any test runs.
 */
package co.cytero.tvapp.ui.settings

import androidx.leanback.widget.ListRow
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.WebViewActivity
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.videoapp.CyteroApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import start.Start

/**
 * The qualifiers give a 960 by 540 dp landscape screen in television UI mode, so resources resolve
 * as they would on a TV.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class SettingsFragmentTest {

    /**
     * Reads the entries of the first row in the page's adapter. The block yields null while that
     * row is still empty, so callers only see a filled menu. Every element is cast to MenuItem, so
     * any other kind of item in the row fails the test.
     */
    private fun items(page: SettingsFragment) = Tv.until {
        (page.adapter.get(0) as ListRow).adapter.let { a -> (0 until a.size()).map { a.get(it) as SettingsViewModel.MenuItem } }.takeIf { it.isNotEmpty() }
    }

    /** T13: the settings row lists its entries; terms opens the web viewer, restore answers with a toast, log in asks for the code (102). */
    @Test
    fun menuOpensTermsRestoresAndLogsIn() {
        val main = Tv.main()
        val page = Tv.page<SettingsFragment>(main, 5)
        val items = items(page)
        // Only the first four titles are pinned here. The last entry depends on sign-in state, so
        // it is checked on its own.
        assertEquals(listOf("Restore purchases", "Terms of service", "Privacy policy", "Quality"), items.take(4).map { it.title(main) })
        assertEquals(SettingsViewModel.MenuItem.LogIn, items.last())
        // The listener is called with null view holders and rows, so it has to act on the item
        // alone.
        fun click(item: SettingsViewModel.MenuItem) = page.onItemViewClickedListener.onItemClicked(null, item, null, null)

        click(SettingsViewModel.MenuItem.TermsOfUse)
        val terms = Tv.until { Tv.next(main) }
        assertEquals(WebViewActivity::class.java.name, terms.component!!.className)
        assertTrue(terms.getStringExtra(WebViewActivity.TAG)!!.startsWith("http"))

        click(SettingsViewModel.MenuItem.RestorePurchase)
        // The wait goes on until the latest toast equals the completion string, so an earlier
        // toast with different text does not end it.
        Tv.until { ShadowToast.getTextOfLatestToast()?.takeIf { it == main.getString(co.cytero.videoapp.R.string.restore_purchases_complete) } }

        click(SettingsViewModel.MenuItem.LogIn)
        // Log in is started for a result, so it is looked up among activities started for result
        // rather than plain starts.
        val login = Tv.until { shadowOf(main).nextStartedActivityForResult }
        assertEquals(AuthByCodeActivity::class.java.name, login.intent.component!!.className)
    }

    /** T14: the quality picker lists Auto and the resolutions; a pick is stored as the global quality. */
    @Test
    fun qualityPickStoresTheQuality() {
        val main = Tv.main()
        val page = Tv.page<SettingsFragment>(main, 5)
        items(page)
        page.onItemViewClickedListener.onItemClicked(null, SettingsViewModel.MenuItem.Quality, null, null)
        // The guided-step fragment can be attached before its actions are built, so the wait also
        // requires a non-empty action list.
        val picker = Tv.until { Tv.fragment<QualitySelectionFragment>(main)?.takeIf { it.actions.isNotEmpty() } }
        assertEquals(listOf("Auto", "1080p", "720p", "460p", "270p", "180p"), picker.actions.map { it.title.toString() })
        // Index 2 is 720p in the list asserted above, so the stored quality must come out with
        // resolution 720.
        picker.onGuidedActionClicked(picker.actions[2])
        val source = CyteroApplication.getInstance().appComponent.provideQualitiesProvider()
        Tv.until { source.selectedQuality.blockingFirst().takeIf { it.resolution == 720 } }
    }

    /** Signed in, the menu offers Log out and names the member in a second row; logging out brings Log in back. */
    @Test
    fun signedInShowsMemberAndLogsOut() {
        val main = Tv.main()
        Tv.signIn("demo@example.com")
        val page = Tv.page<SettingsFragment>(main, 5)
        // Sign-in reaches the menu asynchronously, so the test waits for LogOut to become the last
        // entry instead of checking at once.
        Tv.until { items(page).takeIf { it.last() == SettingsViewModel.MenuItem.LogOut } }
        assertEquals(main.getString(co.cytero.videoapp.R.string.tv_logged_in_as_format, "demo@example.com"),
            (page.adapter.get(1) as ListRow).headerItem.name)
        page.onItemViewClickedListener.onItemClicked(null, SettingsViewModel.MenuItem.LogOut, null, null)
        // Logging out is given a longer wait. Once LogIn is back, only the menu row remains, so
        // the adapter holds exactly one row.
        Tv.until(10000) { items(page).takeIf { it.last() == SettingsViewModel.MenuItem.LogIn } }
        assertEquals(1, page.adapter.size())
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
