/*
 * Checks the muted-users screen end to end. A signed-in member mutes one user through the mute
 * source before the activity is built. The screen must then list that user by name. Tapping the
 * row's unmute control must empty the list, show the message view and leave the source with no
 * muted users. The main looper is idled after each step so that asynchronous results reach the
 * views.
 */
package co.cytero.videoapp.ui.viewmodel.mute

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import co.cytero.videoapp.ui.viewmodel.mute.user.MuteFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Start
import tv.powr.mute.User
import tv.powr.mute.UserId

/** M18: a member mutes a chat user; the muted-users screen lists them and unmutes them on the backend. */
@RunWith(RobolectricTestRunner::class)
class MutedListActivityTest {

    companion object {
        /**
         * JUnit runs this static method once, before any test in the class.
         */
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }

    /**
     * Polls for a wall-clock span instead of idling once. Each pass runs the main looper's queued
     * tasks and then sleeps 20 ms so that work on other threads can post back. With the default
     * 1500 ms, that gives at most about 75 passes.
     */
    private fun idle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    @Test
    fun aMutedUserIsListedAndUnmuted() {
        // With an email, Playback.start stores the member's session and recreates the app
        // component. The factory below is therefore built over the signed-in graph.
        Playback.start("demo@example.com")
        val app = CyteroApplication.getInstance()
        val mute = MuteFactory.Impl(app.appComponent, MainDisposable(), Dialog.Factory.Impl(app)).muteSource
        // blockingGet waits for the result, so the user is already muted before the screen is
        // built.
        assertTrue(mute.mute(User(UserId("u-premium"), "Pat Premium")).blockingGet() is NetworkResult.Success)

        val screen = Robolectric.buildActivity(MutedListActivity::class.java).setup().get()
        idle()
        val list = screen.findViewById<RecyclerView>(R.id.list)
        // Exactly one row is expected: the user muted above.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Pat Premium", row.findViewById<TextView>(R.id.username).text.toString())

        // The unmute control sits on the row itself; the idle that follows lets the list and the
        // message view update.
        row.findViewById<View>(R.id.unmute).performClick()
        idle()
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(screen.findViewById<TextView>(R.id.message).isShown)
        // Confirms through the same source used for the mute, not only through the adapter.
        assertTrue(mute.mutedUsers.blockingFirst().isEmpty())
    }
}
