/*
 * Tests the moments widget that MomentsFactory.Impl builds over a TestPlayer. The test pushes the
 * player's state and progress subjects to simulate playback. openMoments signs in, opens an empty
 * player screen and inflates the moments layout into a new root. It then creates the view model
 * for the first news video, and a hook lets a test wrap the real view. The first test covers
 * loading, picking a time, posting, selection and seeking. The second test sends scroll states
 * through a subject and records scroll calls, to check that the list stays still during a repeated
 * drag.
 */
package co.cytero.videoapp.ui.viewmodel.playback.moments

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import co.cytero.videoapp.ui.viewmodel.playback.TestPlayer
import co.cytero.videoapp.ui.viewmodel.playback.moments.Moments.ScrollState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Start
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.ad.PowrAdEventSource

/**
 * M19: the moments of the playing video come from the backend once the player plays; a member adds
 * one at a time picked in the time picker, and the list follows playback to it; a tap seeks to it.
 */
@RunWith(RobolectricTestRunner::class)
class MomentsFactoryTest {

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }

    /**
     * Depth-first walk that collects the text of every shown, non-empty TextView under v, in
     * layout order. EditText is a TextView, so typed input is collected too.
     */
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Runs the main looper, then sleeps 20 ms, repeating until ms have passed.
     */
    private fun idle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    /** Opens the moments widget of the news video for a signed-in member, through [view] over it. */
    private fun openMoments(view: (ViewGroup) -> Moments.View = { Moments.View.Impl(it) }): Triple<ViewGroup, TestPlayer, Moments.ViewModel> {
        Playback.start("demo@example.com")
        // Null args are fine here, since the activity only serves as a host and its content is
        // replaced below.
        val activity = Playback.open(null)
        // single() fails unless the news helper yields exactly one video.
        val entity = Playback.news().videos.single() as PlayingVideoEntity.Video
        val test = TestPlayer()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        // Inflated with attachToRoot false and then added, so the widget's layout params are built
        // for root.
        val widget = android.view.LayoutInflater.from(activity).inflate(R.layout.view_playback_widget_moments, root, false) as ViewGroup
        root.addView(widget)
        // The ads controller and the moments view model are given the same proxy player.
        val moments = MomentsFactory.Impl(CyteroApplication.getInstance().appComponent, ActivityHolder.Impl(activity),
            AdsController.Impl(test.player, PowrAdEventSource(), MainDisposable()))
            .createMoments(view(widget), entity, Observable.just(true), test.player) {}
        // Returns the widget for view lookups, the test player to drive, and the view model to
        // dispose.
        return Triple(widget, test, moments)
    }

    @Test
    fun aMemberAddsAMomentAtAPickedTimeTheListFollowsPlaybackToItAndATapSeeks() {
        val (widget, test, moments) = openMoments()
        val list = widget.findViewById<RecyclerView>(R.id.list)

        idle()
        // No rows are expected before the player has reported Playing.
        assertEquals(0, list.adapter?.itemCount ?: 0) // nothing before the player has played
        test.state.onNext(VideoPlayer.State.Playing)
        // A position of 46 000 out of 120 000 is the value the time picker should open at.
        test.progress.onNext(VideoPlayer.Progress(46_000, 120_000))
        idle()
        assertTrue(texts(widget).containsAll(listOf("Great opening", "Agreed!", "Key moment here")))
        assertTrue(widget.findViewById<View>(R.id.input_field).isShown)

        // The time picker opens at the position (0:46); the member picks 0:30.
        widget.findViewById<View>(R.id.timestamp).performClick()
        idle(300)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // 46 000 shows as 46 on the seconds wheel.
        assertEquals(46, picker.findViewById<NumberPicker>(R.id.seconds)!!.value)
        picker.findViewById<NumberPicker>(R.id.seconds)!!.value = 30
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(300)
        // The picked 30 seconds is shown as 00:30.
        assertEquals("00:30", widget.findViewById<TextView>(R.id.timestamp).text.toString())

        widget.findViewById<EditText>(R.id.input_field).setText("What a comeback")
        widget.findViewById<View>(R.id.send_button).performClick()
        idle()
        // Reads straight from the moments API service, to prove that the moment was stored at the
        // picked 30 000 and not at the playback position of 46 000.
        val served = CyteroApplication.getInstance().appComponent.provideMomentsApiService().getMoments("v-news-1").blockingGet()
        assertEquals(listOf(30_000L), (served as NetworkResult.Success).data.filter { span -> span.moments.any { it.text == "What a comeback" } }.map { it.timestamp })
        assertTrue(texts(widget).contains("What a comeback"))

        // Playback reaches 0:31: the new moment is the current one.
        test.progress.onNext(VideoPlayer.Progress(31_000, 120_000))
        idle(500)
        // The !! fails if any item has no bound view holder.
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        val added = rows.single { texts(it).contains("What a comeback") }
        // Exactly one row is selected, and it is the new moment.
        assertTrue(added.isSelected && rows.count { it.isSelected } == 1)

        // Another row is tapped first, so the last recorded seek can only come from tapping the
        // added moment: 30 000.
        rows.first { it !== added }.performClick()
        added.performClick()
        idle(300)
        assertEquals(30_000L, test.seeks.last())
        moments.dispose()
    }

    @Test
    fun theListDoesNotScrollWhileTheMemberDragsAgainSoonAfterAnEarlierDrag() {
        // Replaces the list's scroll-state stream, so the test can send DRAGGING and IDLE by hand.
        val scrolling = PublishSubject.create<ScrollState>()
        val scrolls = mutableListOf<Int>()
        // Delegates everything to the real view except the scroll state and the two scroll calls,
        // which record their target position instead of moving the list.
        val (_, test, moments) = openMoments { widget ->
            object : Moments.View by Moments.View.Impl(widget) {
                override val scrollState: Observable<ScrollState> = scrolling
                override fun smoothScrollToPosition(position: Int) { scrolls += position }
                override fun scrollToPosition(position: Int) { scrolls += position }
            }
        }
        // Idles in 100 ms steps until a scroll is recorded or ms have passed.
        fun idleUntilScrolled(ms: Long) {
            val end = System.currentTimeMillis() + ms
            while (scrolls.isEmpty() && System.currentTimeMillis() < end) idle(100)
        }
        test.state.onNext(VideoPlayer.State.Playing)
        test.progress.onNext(VideoPlayer.Progress(46_000, 120_000))
        idleUntilScrolled(10_000) // the list jumps to the current moment once loaded

        // A first short drag and release, followed 1 s later by a second drag.
        scrolling.onNext(ScrollState.DRAGGING)
        scrolling.onNext(ScrollState.IDLE)
        idle(1000)
        scrolling.onNext(ScrollState.DRAGGING) // held past the quiet period of the first drag
        // Clears the first jump so that only scrolls made during the held drag count.
        scrolls.clear()
        // While the second drag is held for 5.5 s, no scroll may be recorded.
        idle(5500)
        assertEquals(emptyList<Int>(), scrolls)

        scrolling.onNext(ScrollState.IDLE) // let go: back to the current moment after the quiet period
        idleUntilScrolled(10_000)
        // After release and the quiet period, at least one scroll back to the current moment is
        // expected.
        assertTrue(scrolls.isNotEmpty())
        moments.dispose()
    }
}
