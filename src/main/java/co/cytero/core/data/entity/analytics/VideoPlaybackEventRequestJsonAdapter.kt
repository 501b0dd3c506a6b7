/*
 * Converts VideoPlaybackEventRequest to and from JSON with Moshi, mapping the JSON key "videoUid"
 * to the videoId property. fromJson collects values into locals and records in a bitmask which
 * optional keys appeared. That mask then picks either the plain constructor or a cached reflective
 * default-argument constructor. toJson writes all five keys in a fixed order.
 */
package co.cytero.core.data.entity.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoPlaybackEventRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoPlaybackEventRequest>() {
  /**
   * The key order fixes the indexes that selectName returns, and the when branches in fromJson
   * depend on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("videoUid", "channelId", "type",
      "code", "loadTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "videoId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "code")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "loadTime")

  @Volatile
  private var constructorRef: Constructor<VideoPlaybackEventRequest>? = null

  /**
   * 47 is 21 for "GeneratedJsonAdapter(" plus 25 for the class name plus 1 for ")".
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("VideoPlaybackEventRequest").append(')') }

  public override fun fromJson(reader: JsonReader): VideoPlaybackEventRequest {
    var videoId: String? = null
    var channelId: String? = null
    var type: String? = null
    var code: Int? = null
    var loadTime: Long? = null
    // All bits start set; reading "code" clears bit 3 and reading "loadTime" clears bit 4, even
    // when the value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null value throws unexpectedNull here, while an absent key throws missingProperty
          // after the loop.
          videoId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoId",
              "videoUid", reader)
        }
        1 -> {
          channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
              "channelId", reader)
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        3 -> {
          code = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          loadTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffe7 means bits 3 and 4 are both clear, so every argument is known. With only "code"
    // present, the mask is 0xfffffff7 and the else branch runs.
    if (mask0 == 0xffffffe7.toInt()) {
      return VideoPlaybackEventRequest(
        videoId = videoId ?: throw Util.missingProperty("videoId", "videoUid", reader),
        channelId = channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        code = code,
        loadTime = loadTime
      )
    } else {
      // Bits still set in mask0 tell the default-argument constructor to use the declared default,
      // so a missing "loadTime" takes its default rather than null.
      val localConstructorRef = constructorRef
      val constructorRef =
          localConstructorRef ?: VideoPlaybackEventRequest::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          Long::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also {
        constructorRef = it}

      return constructorRef.newInstance(
          videoId ?: throw Util.missingProperty("videoId", "videoUid", reader),
          channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          code,
          loadTime,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: VideoPlaybackEventRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("videoUid")
    stringAdapter.toJson(writer, value_.videoId)
    writer.name("channelId")
    stringAdapter.toJson(writer, value_.channelId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("code")
    nullableIntAdapter.toJson(writer, value_.code)
    writer.name("loadTime")
    nullableLongAdapter.toJson(writer, value_.loadTime)
    writer.endObject()
  }
}
