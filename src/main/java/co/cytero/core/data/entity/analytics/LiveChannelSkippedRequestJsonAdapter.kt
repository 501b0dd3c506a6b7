/*
 * Converts LiveChannelSkippedRequest to and from JSON through Moshi. fromJson reads only
 * liveChannelId, matched by its position in options, and drops all other names with their values,
 * so any incoming type is ignored. toJson writes liveChannelId and then the constant type field
 * through the same string adapter.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LiveChannelSkippedRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveChannelSkippedRequest>() {
    /**
     * selectName returns index 0 of this list for liveChannelId and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("liveChannelId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "liveChannelId")

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("LiveChannelSkippedRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): LiveChannelSkippedRequest {
        var liveChannelId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> liveChannelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "liveChannelId", "liveChannelId", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null for liveChannelId fails while it is read, and an absent key fails here.
        // Because type is not a constructor parameter, it keeps its default of skip.
        return LiveChannelSkippedRequest(
            liveChannelId = liveChannelId ?: throw Util.missingProperty("liveChannelId",
                    "liveChannelId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LiveChannelSkippedRequest?) {
        // Nulls are rejected rather than written, and wrapping the adapter with nullSafe writes
        // them as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("liveChannelId")
        stringAdapter.toJson(writer, value_.liveChannelId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
