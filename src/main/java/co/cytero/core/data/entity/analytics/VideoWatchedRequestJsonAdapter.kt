/*
 * Maps VideoWatchedRequest to and from a JSON object with Moshi, using one nested adapter per
 * field type. fromJson reads keys in any order and requires duration and videoUid. It records in a
 * bit mask whether contentProgress and contentDuration appeared, then builds the object directly
 * or through Kotlin's reflective defaults constructor, which is cached in constructorRef. toJson
 * writes all five keys in one fixed order.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoWatchedRequestJsonAdapter(moshi: Moshi) : JsonAdapter<VideoWatchedRequest>() {

    /**
     * Key order sets the indices selectName returns, and the when branches in fromJson depend on
     * those indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "duration", "videoUid", "channelId", "contentProgress", "contentDuration"
    )
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "videoUid")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channelId")
    /**
     * Boxed Long so that a JSON null decodes to null; both optional long fields share this
     * adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "contentProgress")

    /**
     * 41 is the exact length: a 21-character prefix, a 19-character name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("VideoWatchedRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoWatchedRequest {
        var duration: Long? = null
        var videoUid: String? = null
        var channelId: String? = null
        var contentProgress: Long? = null
        var contentDuration: Long? = null

        reader.beginObject()
        // All bits start set; bit 3 or 4 is cleared once contentProgress or contentDuration
        // appears, even as JSON null, so any bit still set marks a parameter left to its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null fails here, while an absent key fails after the loop.
                0 ->
                    duration = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("duration", "duration", reader)

                1 ->
                    videoUid = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("videoUid", "videoUid", reader)

                2 ->
                    channelId = nullableStringAdapter.fromJson(reader)

                3 ->
                    contentProgress = nullableLongAdapter.fromJson(reader).also { mask = mask and 0x08.inv() }
                4 ->
                    contentDuration = nullableLongAdapter.fromJson(reader).also { mask = mask and 0x10.inv() }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 and 4 cleared, meaning both keys were present. Example: if
        // only contentProgress is present the mask is 0xfffffff7, so the else branch runs and
        // contentDuration takes its declared default.
        return if (mask == 0xffffffe7.toInt()) {
            VideoWatchedRequest(
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                videoUid = videoUid
                    ?: throw Util.missingProperty("videoUid", "videoUid", reader),
                channelId = channelId,
                contentProgress = contentProgress,
                contentDuration = contentDuration,
            )
        } else {
            // The defaults constructor takes the five values, the mask and a marker; the lookup is
            // reflective, so it runs once and is then cached.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VideoWatchedRequest> = this.constructorRef
                ?: VideoWatchedRequest::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }

            localConstructor.newInstance(
                duration
                    ?: throw Util.missingProperty("duration", "duration", reader),
                videoUid
                    ?: throw Util.missingProperty("videoUid", "videoUid", reader),
                channelId,
                contentProgress,
                contentDuration,
                // $mask for default parameters
                mask,
                null,
            )
        }
    }

    /**
     * Volatile makes the cached constructor visible across threads; racing first calls at most
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<VideoWatchedRequest>? = null

    override fun toJson(writer: JsonWriter, value: VideoWatchedRequest?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("duration")
        longAdapter.toJson(writer, value.duration)
        writer.name("videoUid")
        stringAdapter.toJson(writer, value.videoUid)
        // Whether null values for the nullable fields are emitted depends on the writer's
        // serializeNulls setting.
        writer.name("channelId")
        nullableStringAdapter.toJson(writer, value.channelId)
        writer.name("contentProgress")
        nullableLongAdapter.toJson(writer, value.contentProgress)
        writer.name("contentDuration")
        nullableLongAdapter.toJson(writer, value.contentDuration)
        writer.endObject()
    }
}
