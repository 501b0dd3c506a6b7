package co.cytero.tvapp.ui.fragment

import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.media3.ui.PlayerView
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.closedCaptionSettingsDialog.ClosedCaptionSettingsDialog
import co.cytero.videoapp.R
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
class EpgFragmentTest {

    /** T10: the guide lists the channels with their programmes; picking a channel describes and plays its programme. */
    @Test
    fun guideListsChannelsAndPlaysThePickedOne() {
        val main = Tv.main()
        val page = Tv.page<EpgFragment>(main, 2)
        val channels = page.requireView().findViewById<VerticalGridView>(R.id.channels)
        val rows = Tv.until(10000) { Tv.views(channels).filter { it.hasOnClickListeners() }.takeIf { it.size >= 2 } }
        assertTrue(Tv.texts(main).containsAll(listOf("News", "101", "Sports", "102")))
        val title = page.requireView().findViewById<android.view.View>(R.id.epg_description).findViewById<TextView>(R.id.title)
        val player = page.requireView().findViewById<PlayerView>(R.id.player)
        Tv.until { title.text.toString().takeIf { it in listOf("Headlines", "World Report", "Business Hour", "Weather Watch") } }
        Tv.until { player.player }

        rows[1].performClick()
        Tv.until { title.text.toString().takeIf { it in listOf("Match of the Day", "Sports Talk") } }
        Tv.until { player.player }
        assertEquals(android.view.View.GONE, page.requireView().findViewById<android.view.View>(R.id.player_error).visibility)
    }

    /** T11: a long press on a channel opens the caption settings with the stream's track; a pick is stored and closes the dialog. */
    @Test
    fun longPressPicksCaptionSetting() {
        val main = Tv.main()
        val page = Tv.page<EpgFragment>(main, 2)
        val channels = page.requireView().findViewById<VerticalGridView>(R.id.channels)
        val row = Tv.until(10000) { Tv.views(channels).firstOrNull { it.hasOnClickListeners() } }
        fun open(): ClosedCaptionSettingsDialog {
            row.performLongClick()
            return Tv.until { Tv.fragment<ClosedCaptionSettingsDialog>(main)?.takeIf { it.actions.size > 3 } }
        }
        val dialog = open()
        assertEquals(listOf("Closed captions", "AUTO", "OFF", "ENGLISH"), dialog.actions.map { it.title.toString() })
        assertEquals(listOf(false, true, false, false), dialog.actions.map { it.isChecked })
        dialog.onGuidedActionClicked(dialog.actions[2])
        Tv.until { (Tv.fragment<ClosedCaptionSettingsDialog>(main) == null).takeIf { it } }
        assertEquals(listOf(false, false, true, false), open().actions.map { it.isChecked })
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
