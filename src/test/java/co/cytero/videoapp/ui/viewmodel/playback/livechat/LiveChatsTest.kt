/*
 * Exercises live chat on the player screen for a live event, opened as the premium member. The
 * tests cover the public history, sending a message, muting another author, and a private watch
 * party whose messages stay apart from the public chat. Before the class runs, a temporary
 * remote-config JSON with chat and private chats enabled is written, and its path is put in a
 * system property; clear removes the property afterwards. Chat content arrives asynchronously, so
 * the tests assert on until's result and pass the current rows as the failure message.
 */
package co.cytero.videoapp.ui.viewmodel.playback.livechat

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.activity.PlaybackActivity
import co.cytero.videoapp.ui.viewmodel.playback.Playback
import co.cytero.videoapp.ui.viewmodel.playback.PlaybackArgs
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import start.Start
import start.Start.Companion.until
import java.io.File

/** Live chat (M18) on the paid live event, for the member who bought it: the public chat and a private one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class LiveChatsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Start.backend()
            // Chat is on when the remote settings give the chat service's keys; watch parties when they allow them.
            val values = File.createTempFile("remote-config", ".json").apply { deleteOnExit() }
            values.writeText("""{"blazetv": {"chat_configuration": {"android": {"enabled": true, "publish_key": "pub", "subscribe_key": "sub"}},
                "private_chats_enabled": {"android": true}}}""")
            // The property is set once for the class and removed in clear, so it does not carry
            // over to other test classes.
            System.setProperty("remoteconfig.values", values.path)
        }

        @AfterClass
        @JvmStatic
        fun clear() {
            System.clearProperty("remoteconfig.values")
        }
    }

    /**
     * Set by open; each test must call open before any helper that reads views.
     */
    private lateinit var player: PlaybackActivity

    private fun open() {
        // The chat names this device by its id, which Robolectric doesn't give by itself.
        Settings.Secure.putString(CyteroApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID, "phone-device")
        // Signs in as the member whose messages appear as Pat Premium in the rows checked below.
        Playback.start("premium@example.com")
        player = Playback.open(PlaybackArgs.createLiveEvent(
            VideoItem().apply { uid = "le-now"; title = "Championship Fight Night"; channels = arrayOf("ch-live") },
            Channel("ch-live", "Live", "live")))
    }

    /** The chat's rows as "author: message". */
    private fun messages(): List<String> {
        // Before the chat list exists, this returns an empty list instead of throwing, so until
        // can poll from the start.
        val list = player.findViewById<RecyclerView>(R.id.chat_messages) ?: return emptyList()
        // Reads only the rows currently attached as RecyclerView children. A row with no username
        // view is skipped.
        return (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            val author = row.findViewById<TextView>(R.id.username)?.text ?: return@mapNotNull null
            "$author: ${row.findViewById<TextView>(R.id.message).text}"
        }
    }

    /**
     * Fills the shared input field and taps send; the first test then checks that the field was
     * cleared.
     */
    private fun send(text: String) {
        player.findViewById<EditText>(R.id.input_field).setText(text)
        player.findViewById<View>(R.id.send_button).performClick()
    }

    /**
     * A view that is missing counts as not shown, as does a view that is hidden or has a hidden
     * ancestor.
     */
    private fun shown(id: Int) = player.findViewById<View>(id)?.isShown == true

    @Test
    fun thePublicChatShowsItsHistoryTakesAMessageAndMutesAnotherAuthor() {
        open()
        // The history holds exactly two messages.
        assertTrue(messages().toString(), until { messages().size == 2 })
        assertEquals(listOf("Pat Premium: Who else is watching?", "Demo Viewer: Here! Great fight so far."), messages())

        send("What a round!")
        assertTrue(messages().toString(), until { messages().lastOrNull() == "Pat Premium: What a round!" })
        // A successful send empties the input field.
        assertEquals("", player.findViewById<EditText>(R.id.input_field).text.toString())

        // Only other people's messages offer a mute.
        val rows = player.findViewById<RecyclerView>(R.id.chat_messages)
        // The rows are now the member's history message, Demo Viewer's message and the member's
        // new message, so only the middle row shows its mute control.
        val mutes = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<View>(R.id.mute).isShown }
        assertEquals(listOf(false, true, false), mutes)
        // Mutes Demo Viewer. The looper is idled so that the confirmation dialog exists before it
        // is fetched.
        rows.getChildAt(1).findViewById<View>(R.id.mute).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Once the positive button is pressed, every Demo Viewer row must go, and the toast must
        // name the muted author.
        assertTrue(messages().toString(), until { messages().none { it.startsWith("Demo Viewer") } })
        assertEquals(player.getString(R.string.mute_success, "Demo Viewer"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWatchPartyStartsOnThePrivateTabAndKeepsItsOwnMessages() {
        open()
        // The tabs appear asynchronously, so each step waits for its view to show before clicking
        // it.
        assertTrue(until { shown(R.id.private_chat_tab) })
        player.findViewById<View>(R.id.private_chat_tab).performClick()
        assertTrue(until { shown(R.id.create_private_chat) })
        // After the watch party is created, the panel shows leave, invite and the input field.
        player.findViewById<View>(R.id.create_private_chat).performClick()
        assertTrue(until { shown(R.id.leave_private_chat) && shown(R.id.input_field) })
        assertTrue(shown(R.id.invite_private_chat))

        send("Just us here")
        assertTrue(messages().toString(), until { messages().contains("Pat Premium: Just us here") })
        // The public history must not appear in the private room.
        assertTrue(messages().toString(), "Pat Premium: Who else is watching?" !in messages())

        // Back on the public tab, the history returns and the private message stays out.
        player.findViewById<View>(R.id.public_chat_tab).performClick()
        assertTrue(messages().toString(), until { messages().contains("Pat Premium: Who else is watching?") })
        assertTrue(messages().toString(), "Pat Premium: Just us here" !in messages())
    }
}
