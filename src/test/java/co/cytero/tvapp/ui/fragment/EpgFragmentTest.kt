package co.cytero.tvapp.ui.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.leanback.widget.VerticalGridView
import androidx.media3.ui.PlayerView
import co.cytero.core.util.FragmentHolder
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.MainFragment
import co.cytero.tvapp.ui.closedCaptionSettingsDialog.ClosedCaptionSettingsDialog
import co.cytero.tvapp.ui.viewmodel.overlay.OverlayView
import co.cytero.videoapp.R
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /**
     * T10 full screen: with the menu closed, a playing channel goes full screen after 30 s without a key, the
     * screen kept on; the channel strip shows, hides on its own, comes back on Up and changes the channel; back
     * closes the strip, then full screen; a double centre press on the selected channel goes full screen again.
     */
    @Test
    fun fullScreenPlayerWithChannelStrip() {
        val main = Tv.main()
        val page = Tv.page<EpgFragment>(main, 2)
        val root = page.requireView()
        val motion = root.findViewById<MotionLayout>(R.id.epg_root)
        val player = root.findViewById<PlayerView>(R.id.player)
        val strip = root.findViewById<View>(R.id.fullscreen_container)
        val title = root.findViewById<View>(R.id.epg_description).findViewById<TextView>(R.id.title)
        assertTrue(Start.until(20000) { player.player?.isPlaying == true })
        // The menu closes as on the right key; then the guide has the screen.
        Tv.fragment<MainFragment>(main)!!.startHeadersTransition(false)
        // MotionLayout moves as it is drawn, so each step draws the screen.
        val decor = main.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888))
        fun drawn(millis: Long, done: () -> Boolean) = Start.until(millis) { decor.draw(canvas); done() }
        fun fullscreen() = motion.currentState == R.id.epg_fullscreen && motion.progress == 1f

        assertTrue(drawn(40000) { fullscreen() && strip.isShown })
        assertTrue(player.keepScreenOn)
        assertTrue(drawn(8000) { !strip.isShown })
        key(main, KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(drawn(2000) { strip.isShown })
        Tv.views(root.findViewById(R.id.channels_fullscreen)).filter { it.hasOnClickListeners() }[1].performClick()
        assertTrue(drawn(5000) { title.text.toString() in listOf("Match of the Day", "Sports Talk") })

        key(main, KeyEvent.KEYCODE_BACK)
        assertTrue(drawn(2000) { !strip.isShown && fullscreen() })
        key(main, KeyEvent.KEYCODE_BACK)
        assertTrue(drawn(3000) { motion.currentState == R.id.epg_guide && motion.progress == 0f })
        assertFalse(player.keepScreenOn)
        key(main, KeyEvent.KEYCODE_DPAD_CENTER)
        key(main, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(drawn(3000) { fullscreen() })

        // The closed menu's back stack entry is no overlay; the caption dialog over the page is.
        val overlay = OverlayView(FragmentHolder.Impl(page, Observable.never(), Observable.never(), Observable.never(), Observable.never())).isOverlaid
        assertFalse(overlay.blockingFirst())
        root.findViewById<View>(R.id.player_container).performLongClick()
        Tv.until { Tv.fragment<ClosedCaptionSettingsDialog>(main) }
        assertTrue(overlay.blockingFirst())
    }

    /** A key pressed and let go on the focused view. */
    private fun key(activity: Activity, code: Int) {
        val time = SystemClock.uptimeMillis()
        activity.dispatchKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, code, 0))
        activity.dispatchKeyEvent(KeyEvent(time, time + 50, KeyEvent.ACTION_UP, code, 0))
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
