/*
 * Parses hand-built JSON through a Gson instance with the menu and menu-item deserializers
 * registered, then checks what LeftMenu.items holds. item() and tab() each build one JSON object.
 * item() splices its tabs argument raw after the label, so that argument must begin with a comma.
 */
package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.LeftMenu
import co.cytero.core.api.model.LeftMenuItem
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The left menu drawer (M4) is built from the site's "leftMenu" array. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LeftMenuDeserializerTest {

    /**
     * Registering both adapters makes the menu and each item go through the app's deserializers
     * instead of Gson's reflective mapping.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(LeftMenu::class.java, LeftMenuDeserializer())
        .registerTypeAdapter(LeftMenuItem::class.java, LeftMenuItemDeserializer())
        .create()

    /**
     * The _id is type plus order and the label is L plus order, so item("home", 2) gives _id home2
     * and label L2.
     */
    private fun item(type: String, order: Int, enabled: Boolean = true, tabs: String = "") =
        """{"type":"$type","enabled":$enabled,"_id":"$type$order","order":$order,"label":"L$order"$tabs}"""

    private fun tab(template: String, id: String, enabled: Boolean = true) =
        """{"template":"$template","enabled":$enabled,"_id":"$id","label":"$id","order":1}"""

    @Test
    fun dropsDisabledItemsMergesDiscoverTabsAndSortsByOrder() {
        // Traced against the asserts: library (order 1) is disabled and dropped. The discover tabs
        // of home (news, and the disabled off) and of more (kids) merge into one discover item
        // that takes home's label L2 and keeps news and kids. The live tab becomes its own item,
        // and epg (order 3) comes last.
        val json = """{"leftMenu":[
            ${item("epg", 3)},
            ${item("library", 1, enabled = false)},
            ${item("home", 2, tabs = ""","tabs":[${tab("discover", "news")},${tab("live", "now")},${tab("discover", "off", false)}]""")},
            ${item("more", 5, tabs = ""","tabs":[${tab("discover", "kids")}]""")}
        ]}"""

        val items = gson.fromJson(json, LeftMenu::class.java).items

        assertEquals(listOf("discover", "live", "epg"), items.map { it.type })
        assertEquals(listOf("news", "kids"), items[0].tabs.map { it.id })
        assertEquals("L2", items[0].label)
    }

    @Test
    fun aBrokenMenuLeavesTheMenuEmpty() {
        // A body with no leftMenu key yields an empty item list, not an exception.
        assertEquals(0, gson.fromJson("""{"other":[]}""", LeftMenu::class.java).items.size)
    }
}
