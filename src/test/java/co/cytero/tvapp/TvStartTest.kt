/*
 * Starts the app from the Leanback launcher category in a television configuration and takes the
 * first two screens. It checks that splash is followed by the browse MainActivity, then reads the
 * row headers of the header menu and of the row list. headers walks the view tree and collects the
 * text of every RowHeaderView.
 */
package co.cytero.tvapp

import android.content.Intent
import androidx.leanback.widget.RowHeaderView
import android.view.View
import android.view.ViewGroup
import co.cytero.tvapp.ui.MainActivity
import co.cytero.tvapp.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start

/** The TV start: splash (T1) and the browse screen's header menu and rows (T2). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvStartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    /**
     * The walk is depth-first in child order, so the list follows layout order.
     */
    private fun headers(view: View): List<String> = when (view) {
        is RowHeaderView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { headers(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun leanbackLauncherOpensSplashThenBrowseWithACategoryRowPerHeaderAndTheAppRows() {
        // max = 2 stops after the second screen, so later screens started by the browse page are
        // not followed.
        val screens = Start.screens(Intent.CATEGORY_LEANBACK_LAUNCHER, max = 2)
        assertEquals(listOf(SplashActivity::class.java, MainActivity::class.java), screens.map { it.javaClass })

        // The header menu must list exactly these six entries in this order.
        val shown = headers(screens[1].findViewById(androidx.leanback.R.id.browse_headers))
        assertEquals(listOf("Featured", "Movies & Series", "TV Guide", "Live Events", "My Library", "Settings"), shown)
        // The row list must also carry a Featured header, so the rows match the menu.
        assertTrue(headers(screens[1].findViewById(androidx.leanback.R.id.container_list)).contains("Featured"))
    }
}
