/*
 * Tests the item menu for something in the Continue Watching row of a viewer logged in as premium.
 * start() settles the splash, builds Main, logs in through the left menu's interactor and loads
 * the item the test supplies. openMenu() asks the app's menu router to show the menu, builds the
 * started ContextMenuActivity and returns the dialog's rows. choose() opens a fresh menu, clicks
 * the row with the given title and waits. The tests check the row order, share, watch later, info,
 * a silent removal, and a toast when the same item is removed twice.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.SplashActivity
import co.cytero.videoapp.domain.auth.AuthInteractorPhone
import co.cytero.videoapp.ui.activity.movie.MovieInfoFragment
import co.cytero.videoapp.ui.fragment.LeftMenuFragment
import co.cytero.videoapp.ui.viewmodel.contextmenu.ui.ContextMenuActivity
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Start
import start.Start.Companion.until

/** The item menu (M15): info, share, watch later, download, remove from continue watching (task runner). */
@RunWith(RobolectricTestRunner::class)
class ContextMenuTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() = Start.backend()
    }

    private lateinit var main: MainActivity
    private lateinit var continueWatching: Channel
    private lateinit var movie: VideoItem

    /**
     * Subscribes and waits with until until a value arrives; a Single that errors is never awaited
     * to completion.
     */
    private fun <T : Any> Single<T>.await(): T {
        var value: T? = null
        subscribe { v -> value = v }
        until { value != null }
        return value!!
    }

    /**
     * Drains started intents up to the first null, so each call returns only intents started since
     * the last one.
     */
    private fun started(): List<Intent> = generateSequence { shadowOf(main).nextStartedActivity }.toList()

    /** Main signed in as the premium viewer, whose Continue Watching holds [item] (each test takes its own). */
    private fun start(item: (MainActivity) -> Single<VideoItem>) {
        Start.settle(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val menu = main.supportFragmentManager.findFragmentById(R.id.left_menu_fragment) as LeftMenuFragment
        // Reads the menu fragment's private "interactor" field by reflection and logs in through
        // it; blockingFirst waits until the login emits.
        val auth = LeftMenuFragment::class.java.getDeclaredField("interactor").apply { isAccessible = true }.get(menu)
        (auth as AuthInteractorPhone).login("premium@example.com", "password1").blockingFirst()
        // The Continue Watching row's channel, as the app maps the site's dynamic "continue" channel.
        continueWatching = Channel.getDynamicChannel("continue")
        // The lambda receives Main so the item can come from Main's repository after login.
        movie = item(main).await()
    }

    /** Long press: the menu for the item in Continue Watching opens over Main; returns its rows. */
    private fun openMenu(): RecyclerView {
        // Clears earlier intents so the search below finds only the intent this call starts.
        started()
        CyteroApplication.getInstance().appComponent.menuRouter().showMenu(ContextVideoItem(continueWatching, movie))
        var opened: Intent? = null
        // Robolectric records started activities without launching them, so the test waits for the
        // intent and builds ContextMenuActivity from it.
        until { opened = started().firstOrNull { it.component?.className == ContextMenuActivity::class.java.name }; opened != null }
        Robolectric.buildActivity(ContextMenuActivity::class.java, opened!!).setup()
        // The rows sit in the dialog the menu activity shows, found as the latest dialog.
        val rows = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.context_actions)
        until { rows.adapter!!.itemCount > 0 }
        return rows
    }

    /** The sheet's rows, each bound by the menu's own adapter. */
    @Suppress("UNCHECKED_CAST")
    private fun rowViews(rows: RecyclerView): List<View> {
        // Creates and binds a new view holder for every position through the adapter, so all rows
        // are available even if the list has not laid them out.
        val adapter = rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(rows, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    /**
     * Rows with no title view are skipped.
     */
    private fun titles(rows: RecyclerView) = rowViews(rows).mapNotNull { it.findViewById<TextView>(R.id.title)?.text?.toString() }

    private fun choose(title: String) {
        // Each choice opens a new menu; single fails when no row, or more than one row, has the
        // title.
        rowViews(openMenu()).single { it.findViewById<TextView>(R.id.title)?.text == title }.performClick()
        // The condition is never true, so the call returns only when its limit runs out, giving
        // the chosen action time to finish.
        until(1500) { false }
    }

    @Test
    fun menuSharesSavesForLaterShowsInfoAndRemovesFromContinueWatching() {
        start { it.mDataRepository.getMovie("m-night-train") }
        assertEquals(
            listOf("Remove from Continue watching", "Add to watch later", "Download", "Info", "Share", "Close"),
            titles(openMenu())
        )

        choose("Share")
        // single requires exactly one ACTION_SEND intent among those started since the last drain.
        val share = started().single { it.action == Intent.ACTION_SEND }
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("night-train"))

        choose("Add to watch later")
        // Once saved, the menu offers removal from watch later instead.
        assertTrue(titles(openMenu()).contains("Remove from watch later"))

        choose("Info")
        assertNotNull(MovieInfoFragment.findFragment(main))

        ShadowToast.reset()
        // Counts only toasts from this removal, and a successful one shows none.
        choose("Remove from Continue watching")
        until(3000) { false }
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun removingAnItemNoLongerInContinueWatchingReportsTheFailure() {
        start { it.mDataRepository.getVideo("v-news-4") }
        choose("Remove from Continue watching")
        until(3000) { false }
        // Resets after the first removal so that only the second removal's toast is seen.
        ShadowToast.reset()

        choose("Remove from Continue watching")
        until { ShadowToast.getTextOfLatestToast() != null }
        // The second removal of the same item fails and shows the generic error toast.
        assertEquals(main.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
    }
}
