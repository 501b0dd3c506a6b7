/*
 * Converts SearchItem.LiveEvent to and from JSON, mapping the keys publishedDateTimestamp and
 * ended onto the properties stateDateMillis and isEnded and proxyThumbnail onto thumbnail.
 * fromJson gathers each key's value into a nullable local through a child adapter, skipping
 * unknown keys, and checks the required fields only after endObject. uid, title, stateDateMillis
 * and isEnded are required; thumbnail and freeToWatch may be missing or null. toJson emits all six
 * keys in the order of the options list.
 */
package co.cytero.core.data.entity.search

import co.cytero.core.api.model.Thumbnail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SearchItem_LiveEventJsonAdapter(moshi: Moshi) : JsonAdapter<SearchItem.LiveEvent>() {
    /**
     * Indices 0 to 5 here are the cases in fromJson's when, so inserting or reordering a name
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "proxyThumbnail", "title",
        "publishedDateTimestamp", "ended", "freeToWatch")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uid")

    private val nullableScalableAdapter: JsonAdapter<Thumbnail.Scalable?> =
        moshi.adapter(Thumbnail.Scalable::class.java, emptySet(), "thumbnail")

    /**
     * Long::class.java is the primitive long type, matching the non-null stateDateMillis property.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "stateDateMillis")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isEnded")

    /**
     * javaObjectType selects the boxed Boolean, so this adapter can yield null, unlike
     * booleanAdapter above.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "freeToWatch")

    /**
     * 42 equals 21 prefix characters, 20 for SearchItem.LiveEvent and the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SearchItem.LiveEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchItem.LiveEvent {
        var uid: String? = null
        var thumbnail: Thumbnail.Scalable? = null
        var title: String? = null
        var stateDateMillis: Long? = null
        var isEnded: Boolean? = null
        var freeToWatch: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key occurs twice the last value wins; for the required fields a null result
            // fails at once, naming both the property and its JSON key, e.g. stateDateMillis and
            // publishedDateTimestamp.
            when (reader.selectName(options)) {
                0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid",
                    reader)
                1 -> thumbnail = nullableScalableAdapter.fromJson(reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                3 -> stateDateMillis = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "stateDateMillis", "publishedDateTimestamp", reader)
                4 -> isEnded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnded",
                    "ended", reader)
                5 -> freeToWatch = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards a whole nested object or array, not just one token.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is detected here, after the whole object is read, so an object with only uid and
        // title fails on stateDateMillis before isEnded is checked.
        return SearchItem.LiveEvent(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            thumbnail = thumbnail,
            title = title ?: throw Util.missingProperty("title", "title", reader),
            stateDateMillis = stateDateMillis ?: throw Util.missingProperty("stateDateMillis",
              "publishedDateTimestamp", reader),
            isEnded = isEnded ?: throw Util.missingProperty("isEnded", "ended", reader),
            freeToWatch = freeToWatch,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SearchItem.LiveEvent?) {
        // A null value_ cannot be written by this adapter; nullSafe() is the wrapper that handles
        // it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("proxyThumbnail")
        nullableScalableAdapter.toJson(writer, value_.thumbnail)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("publishedDateTimestamp")
        // The millisecond value is written back under publishedDateTimestamp, so fromJson can read
        // toJson's output.
        longAdapter.toJson(writer, value_.stateDateMillis)
        writer.name("ended")
        booleanAdapter.toJson(writer, value_.isEnded)
        writer.name("freeToWatch")
        nullableBooleanAdapter.toJson(writer, value_.freeToWatch)
        writer.endObject()
    }
}
