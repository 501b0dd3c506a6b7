/*
 * Models a thumbnail URL in one of two forms. Fixed is used exactly as given, and Scalable is a
 * template whose width and height placeholders are filled in for each request. Scalable has a
 * Moshi adapter that maps a plain JSON string to and from the URL.
 */
package co.cytero.core.api.model

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.io.Serializable

sealed class Thumbnail : Serializable {

    /**
     * The result is computed once, on the first read of isEmpty, and then reused.
     */
    private val isEmptyLazy = lazy { url.isEmpty() }
    val isEmpty: Boolean
        get() = isEmptyLazy.value

    protected abstract val url: String

    abstract fun getUrl(width: Int): String

    data class Fixed(override val url: String) : Thumbnail() {
        override fun getUrl(width: Int): String {
            return url
        }
    }

    data class Scalable(override val url: String) : Thumbnail() {
        override fun getUrl(width: Int): String {
            // For example, width 320 turns "w=[WIDTH]&h=[HEIGHT]" into "w=320&h=0". The height is
            // always set to 0.
            return url.replace(PLACEHOLDER_WIDTH, width.toString())
                .replace(PLACEHOLDER_HEIGHT, "0")
        }

        companion object Adapter {
            @FromJson
            fun fromJson(value: String): Scalable {
                return Scalable(value)
            }

            @ToJson
            fun toJson(thumbnail: Scalable): String {
                return thumbnail.url
            }
        }
    }

    private companion object {
        @Deprecated("")
        const val PLACEHOLDER_WIDTH = "[WIDTH]"

        @Deprecated("")
        const val PLACEHOLDER_HEIGHT = "[HEIGHT]"
    }
}
