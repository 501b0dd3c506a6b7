/*
 * Converts PageViewRequest to and from JSON through Moshi, using one string adapter for its single
 * page field. fromJson accepts the object's keys in any order, ignores unknown ones, and requires
 * page to be present and non-null. toJson writes exactly one page entry.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PageViewRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageViewRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("page")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "page")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("PageViewRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): PageViewRequest {
        var page: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If page appears more than once, the last value wins, and a JSON null throws
                // instead of being stored.
                0 -> page = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page",
                        "page", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If page is still null here, the key never appeared, and a missing-property error is
        // thrown.
        return PageViewRequest(
            page = page ?: throw Util.missingProperty("page", "page", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PageViewRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        stringAdapter.toJson(writer, value_.page)
        writer.endObject()
    }
}
