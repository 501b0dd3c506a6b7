/*
 * Converts PagerMeta to and from a JSON object with a single total key, passing the number to
 * Moshi's Int adapter. fromJson skips every other key and fails if total is null or absent; toJson
 * always writes it.
 */
package co.cytero.core.data.entity.pager

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PagerMetaJsonAdapter(moshi: Moshi) : JsonAdapter<PagerMeta>() {
    private val options: JsonReader.Options = JsonReader.Options.of("total")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "total")

    /**
     * 31 is 21 for the prefix, 9 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PagerMeta").append(')')
    }

    override fun fromJson(reader: JsonReader): PagerMeta {
        var total: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // If total appears more than once, the last value wins.
                0 ->
                    total = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("total", "total", reader)
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so the whole object has been consumed before
        // the error is raised.
        return PagerMeta(
            total = total ?: throw Util.missingProperty("total", "total", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PagerMeta?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.endObject()
    }
}
