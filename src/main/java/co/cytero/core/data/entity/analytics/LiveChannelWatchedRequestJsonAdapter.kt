/*
 * Converts LiveChannelWatchedRequest to and from JSON through Moshi. fromJson walks the object
 * once, stores each known field by its index in options into a nullable local, and skips unknown
 * names together with their values. It builds the result only after endObject, so the order of
 * fields in the input does not matter. toJson writes liveChannelId and then duration.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LiveChannelWatchedRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LiveChannelWatchedRequest>() {
    /**
     * selectName returns 0 for liveChannelId, 1 for duration and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("liveChannelId", "duration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "liveChannelId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "duration")

    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("LiveChannelWatchedRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): LiveChannelWatchedRequest {
        var liveChannelId: String? = null
        var duration: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> liveChannelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "liveChannelId", "liveChannelId", reader)

                // A key that appears twice keeps its last value, since each match overwrites the
                // local.
                1 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"liveChannelId":"a"} with no duration reaches this point and fails with a
        // missing-property error naming duration.
        return LiveChannelWatchedRequest(
            liveChannelId = liveChannelId ?: throw Util.missingProperty("liveChannelId",
                    "liveChannelId", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LiveChannelWatchedRequest?) {
        // Nulls are rejected rather than written, and wrapping the adapter with nullSafe is what
        // allows a null value.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("liveChannelId")
        stringAdapter.toJson(writer, value_.liveChannelId)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
