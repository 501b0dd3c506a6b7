/*
 * Reads and writes SearchItem.Movie as a JSON object holding uid, proxyThumbnail, title and
 * freeToWatch. During fromJson, values are collected key by key into nullable locals through three
 * child adapters built once from the Moshi instance. The Movie is constructed only after the
 * closing brace, which is where missing required fields are reported. toJson walks the same fields
 * in a fixed order. Only thumbnail and freeToWatch may be absent or null.
 */
package co.cytero.core.data.entity.search

import co.cytero.core.api.model.Thumbnail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SearchItem_MovieJsonAdapter(moshi: Moshi) : JsonAdapter<SearchItem.Movie>() {
    /**
     * The when in fromJson relies on these indices: uid is 0 and freeToWatch is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "proxyThumbnail", "title",
        "freeToWatch")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uid")

    private val nullableScalableAdapter: JsonAdapter<Thumbnail.Scalable?> =
        moshi.adapter(Thumbnail.Scalable::class.java, emptySet(), "thumbnail")

    /**
     * Boolean::class.javaObjectType gives the boxed type, letting JSON null come back as null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "freeToWatch")

    /**
     * 38 is 21 prefix characters plus 16 for SearchItem.Movie plus one parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SearchItem.Movie").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchItem.Movie {
        var uid: String? = null
        var thumbnail: Thumbnail.Scalable? = null
        var title: String? = null
        var freeToWatch: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null under uid or title throws right away, whereas omitting those keys throws
            // only at construction; repeated keys keep the last value.
            when (reader.selectName(options)) {
                0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid",
                    reader)
                1 -> thumbnail = nullableScalableAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                3 -> freeToWatch = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognized keys are dropped together with their values so that parsing
                    // continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing uid or title raises an error naming the property, its JSON key and the reader's
        // path.
        return SearchItem.Movie(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            thumbnail = thumbnail,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            freeToWatch = freeToWatch,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchItem.Movie?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("proxyThumbnail")
        // The thumbnail goes out under proxyThumbnail, matching the key fromJson expects.
        nullableScalableAdapter.toJson(writer, value_.thumbnail)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("freeToWatch")
        nullableBooleanAdapter.toJson(writer, value_.freeToWatch)
        writer.endObject()
    }
}
