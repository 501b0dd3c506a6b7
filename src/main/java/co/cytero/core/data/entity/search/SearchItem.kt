/*
 * Models search results as a sealed hierarchy of five kinds that share a uid, an optional
 * thumbnail, a title and an optional free-to-watch flag. Each subclass has its own generated Moshi
 * adapter, which maps JSON keys to properties and reads the thumbnail from "proxyThumbnail". The
 * parent has no adapter annotation and no type field, so whoever parses must already know which
 * subclass to decode.
 */
package co.cytero.core.data.entity.search

import co.cytero.core.api.model.Thumbnail
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class SearchItem {
    abstract val uid: String
    /**
     * This is nullable, so the adapter stores null when "proxyThumbnail" is missing or null
     * instead of failing.
     */
    abstract val thumbnail: Thumbnail.Scalable?
    abstract val title: String
    /**
     * Null means the key was missing or null, which is not the same as false.
     */
    abstract val freeToWatch: Boolean?

    @JsonClass(generateAdapter = true)
    data class Video(
        @Json(name = "uid") override val uid: String,
        @Json(name = "proxyThumbnail") override val thumbnail: Thumbnail.Scalable?,
        @Json(name = "title") override val title: String,
        @Json(name = "freeToWatch") override val freeToWatch: Boolean?
    ) : SearchItem()

    /**
     * This has the same fields as Video, so only the Kotlin type tells the two apart.
     */
    @JsonClass(generateAdapter = true)
    data class Movie(
        @Json(name = "uid") override val uid: String,
        @Json(name = "proxyThumbnail") override val thumbnail: Thumbnail.Scalable?,
        @Json(name = "title") override val title: String,
        @Json(name = "freeToWatch") override val freeToWatch: Boolean?
    ) : SearchItem()

    @JsonClass(generateAdapter = true)
    data class Series(
        @Json(name = "uid") override val uid: String,
        @Json(name = "proxyThumbnail") override val thumbnail: Thumbnail.Scalable?,
        @Json(name = "title") override val title: String,
        @Json(name = "freeToWatch") override val freeToWatch: Boolean?
    ) : SearchItem()

    /**
     * This is the only kind with extra fields. Both are non-null without defaults, so the
     * generated adapter rejects JSON that lacks "publishedDateTimestamp" or "ended".
     */
    @JsonClass(generateAdapter = true)
    data class LiveEvent(
        @Json(name = "uid") override val uid: String,
        @Json(name = "proxyThumbnail") override val thumbnail: Thumbnail.Scalable?,
        @Json(name = "title") override val title: String,
        @Json(name = "publishedDateTimestamp") val stateDateMillis: Long,
        @Json(name = "ended") val isEnded: Boolean,
        @Json(name = "freeToWatch") override val freeToWatch: Boolean?
    ) : SearchItem()

    @JsonClass(generateAdapter = true)
    data class Episode(
        @Json(name = "uid") override val uid: String,
        @Json(name = "proxyThumbnail") override val thumbnail: Thumbnail.Scalable?,
        @Json(name = "title") override val title: String,
        @Json(name = "freeToWatch") override val freeToWatch: Boolean?
    ) : SearchItem()
}
