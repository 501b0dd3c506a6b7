/*
 * Robolectric test of the screen for a live event that is not on. For a known future event it
 * waits for the event fragment's view and checks the title, description, state label and a
 * non-blank countdown. For an unknown event id it expects the activity to finish. The channel is
 * put into the app's cache repository first, since the screen is started with only the event and
 * channel ids.
 */
package co.cytero.tvapp.ui.activity

import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import co.cytero.tvapp.Tv
import co.cytero.tvapp.ui.liveevent.LiveEventInactiveFragment
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.core.api.model.Channel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Start

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class InactiveLiveEventActivityTest {

    /** T7: a live event that has not started shows its title, description, state and countdown; an unknown event closes the screen. */
    @Test
    fun futureEventShowsCountdownAndUnknownEventCloses() {
        Tv.main()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // As its callers do, the channel goes into the cache before the screen starts.
        CyteroApplication.getInstance().appComponent.provideCacheRepository().putItem(Channel("ch-live", "Live Events"))
        val later = Robolectric.buildActivity(InactiveLiveEventActivity::class.java,
            InactiveLiveEventActivity.createIntent(context, "le-later", "ch-live")).setup().get()
        Tv.until { Tv.fragment<LiveEventInactiveFragment>(later)?.view }
        // Reads the current text of a view on the later screen each time it is called, so repeated
        // checks see updated text.
        fun text(id: Int) = later.findViewById<TextView>(id).text.toString()
        Tv.until { text(R.id.title).takeIf { it == "Tomorrow's Town Hall" } }
        assertEquals("Live Q&A with the council, tomorrow.", text(R.id.description))
        assertEquals("Starts in", text(R.id.event_state))
        // The countdown's text changes with time, so only a non-blank subtitle is checked, not an
        // exact value.
        Tv.until { text(R.id.subtitle).takeIf { it.isNotBlank() } }

        val unknown = Robolectric.buildActivity(InactiveLiveEventActivity::class.java,
            InactiveLiveEventActivity.createIntent(context, "le-missing", "ch-live")).setup().get()
        Tv.until { unknown.isFinishing.takeIf { it } }
    }

    companion object {
        @BeforeClass @JvmStatic fun backend() = Start.backend()
    }
}
