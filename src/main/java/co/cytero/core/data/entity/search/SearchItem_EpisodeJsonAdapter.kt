/*
 * Converts SearchItem.Episode to and from a JSON object with the keys uid, proxyThumbnail, title
 * and freeToWatch. fromJson reads the keys in any order into local holders and hands each value to
 * one of three child adapters taken from the Moshi instance at construction. It builds the Episode
 * only after the object closes. toJson writes the same four keys in a fixed order. uid and title
 * must be present and non-null, while thumbnail and freeToWatch may be absent or null.
 */
package co.cytero.core.data.entity.search

import co.cytero.core.api.model.Thumbnail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SearchItem_EpisodeJsonAdapter(moshi: Moshi) : JsonAdapter<SearchItem.Episode>() {
    /**
     * selectName returns a key's position in this list, so this order must match the when branches
     * in fromJson; proxyThumbnail is the JSON name of the thumbnail property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "proxyThumbnail", "title",
        "freeToWatch")

    /**
     * Shared by uid and title; the last argument only names the property in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uid")

    private val nullableScalableAdapter: JsonAdapter<Thumbnail.Scalable?> =
        moshi.adapter(Thumbnail.Scalable::class.java, emptySet(), "thumbnail")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "freeToWatch")

    /**
     * Capacity 40 is the exact result length: a 21-character prefix, 18 for SearchItem.Episode and
     * one closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SearchItem.Episode").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchItem.Episode {
        var uid: String? = null
        var thumbnail: Thumbnail.Scalable? = null
        var title: String? = null
        var freeToWatch: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null for uid or title
            // fails here at once, while a missing key is caught only after the loop.
            when (reader.selectName(options)) {
                0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid",
                    reader)
                1 -> thumbnail = nullableScalableAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                3 -> freeToWatch = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Name and value are both consumed so the reader stays aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SearchItem.Episode(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            thumbnail = thumbnail,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            freeToWatch = freeToWatch,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchItem.Episode?) {
        // Only non-null values are accepted; a nullSafe() wrapper writes JSON null instead of
        // calling this.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("proxyThumbnail")
        // A null thumbnail or freeToWatch is passed on as null; whether the key still appears
        // depends on the writer's serializeNulls setting.
        nullableScalableAdapter.toJson(writer, value_.thumbnail)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("freeToWatch")
        nullableBooleanAdapter.toJson(writer, value_.freeToWatch)
        writer.endObject()
    }
}
