/*
 * Builds ad tag URLs through AdsUrlBuilderFactory.Impl for a minimal AdsItem and checks the URL or
 * query each source's builder produces.
 */
package co.cytero.videoapp.ads.url

import co.cytero.core.api.model.AdsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Ad tags per ad network (M33), through the factory the player's ads code uses. */
class AdsUrlBuilderFactoryTest {

    /**
     * Only the id, the extras and the VMAP flag vary between items, and isVast is always the
     * opposite of isVmap.
     */
    private fun item(id: String, vmap: Boolean, extras: Map<String, String>? = null) = object : AdsItem {
        override fun getSource() = "test"
        override fun getId() = id
        override fun getDoubleClickSz() = "640x480"
        override fun getExtraParams() = extras
        override fun isVast() = !vmap
        override fun isVmap() = vmap
    }

    /**
     * create returns null for a source it does not know, and the non-null assertion then fails the
     * test. buildURL gets nulls for its first and third arguments and is read synchronously.
     */
    private fun url(source: String, item: AdsItem) =
        AdsUrlBuilderFactory.Impl().create(source)!!.buildURL(null, item, null).blockingGet()

    @Test
    fun doubleclickKeepsPlaceholdersAndLetsExtrasWinOverDefaults() {
        val url = url("doubleclick", item("/123/app", vmap = true, extras = mapOf("env" to "instream")))

        assertTrue(url, url.startsWith("https://pubads.g.doubleclick.net/gampad/ads?iu=/123/app&sz=640x480&"))
        // Splits the query after the fixed prefix into a key-to-value map. If a key repeats, its
        // last value wins.
        val params = url.substringAfter("sz=640x480&").split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        assertEquals("instream", params["env"])
        assertEquals("xml_vmap1", params["output"])
        assertEquals("[LAT]", params["is_lat"])
        assertEquals("[DEVICE_ID]", params["rdid"])
    }

    @Test
    fun springServeAddsNoQueryWithoutExtrasAndUnknownSourcesHaveNoBuilder() {
        assertEquals("https://vid.springserve.com/vast/42", url("springserve", item("42", vmap = false)))
        assertEquals("https://vid.springserve.com/vast/42?a=1", url("springserve", item("42", false, mapOf("a" to "1"))))
        // Source names are matched by case, so the capitalised name gets no builder.
        assertNull(AdsUrlBuilderFactory.Impl().create("Doubleclick"))
    }
}
