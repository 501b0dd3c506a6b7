/*
 * Converts VideoShareRequest to and from JSON with Moshi. fromJson matches each key to an options
 * index and stores values in nullable locals, then builds the object once the JSON object closes.
 * toJson writes all four keys in the same order. No bitmask or reflection is needed because no
 * property declares a default value.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VideoShareRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoShareRequest>() {
  /**
   * Indexes follow this order, 0 for channelId through 3 for videoUid, matching the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelId", "contentId", "type",
      "videoUid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contentId")

  /**
   * 39 is 21 for "GeneratedJsonAdapter(" plus 17 for the class name plus 1 for ")".
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("VideoShareRequest").append(')') }

  public override fun fromJson(reader: JsonReader): VideoShareRequest {
    var channelId: String? = null
    var contentId: String? = null
    var type: String? = null
    var videoUid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields never make
          // parsing fail.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a required key fails immediately, while an absent key fails in the
          // constructor call after the loop.
          channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
              "channelId", reader)
        }
        1 -> {
          // contentId accepts null, and if the key is absent it stays null.
          contentId = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        3 -> {
          videoUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoUid",
              "videoUid", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    return VideoShareRequest(
      channelId = channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
      contentId = contentId,
      type = type ?: throw Util.missingProperty("type", "type", reader),
      videoUid = videoUid ?: throw Util.missingProperty("videoUid", "videoUid", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VideoShareRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("channelId")
    stringAdapter.toJson(writer, value_.channelId)
    writer.name("contentId")
    nullableStringAdapter.toJson(writer, value_.contentId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("videoUid")
    stringAdapter.toJson(writer, value_.videoUid)
    writer.endObject()
  }
}
