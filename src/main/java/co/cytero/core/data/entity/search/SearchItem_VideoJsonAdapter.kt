/*
 * Converts SearchItem.Video to and from JSON using the same four keys as the Series adapter. Its
 * String, Scalable and Boolean adapters come from Moshi once, at construction. Reading fills local
 * nullables key by key, skips unknown keys and builds the Video after endObject. Writing emits
 * uid, proxyThumbnail, title and freeToWatch in that order.
 */
package co.cytero.core.data.entity.search

import co.cytero.core.api.model.Thumbnail.Scalable
import co.cytero.core.data.entity.search.SearchItem.Video
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchItem_VideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Video>() {
  /**
   * The index that selectName returns picks the branch below; the JSON name proxyThumbnail feeds
   * the thumbnail property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "proxyThumbnail",
      "title", "freeToWatch")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val nullableScalableAdapter: JsonAdapter<Scalable?> =
      moshi.adapter(Scalable::class.java, emptySet(), "thumbnail")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "freeToWatch")

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(SearchItem.Video)")
  }

  override fun fromJson(reader: JsonReader): Video {
    var uid: String? = null
    var thumbnail: Scalable? = null
    var title: String? = null
    var freeToWatch: Boolean? = null
    reader.beginObject()
    // Every key is handled once per occurrence. If a key appears twice, the last value wins.
    while (reader.hasNext()) when (reader.selectName(options)) {
      0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
      1 -> thumbnail = nullableScalableAdapter.fromJson(reader)
      // A JSON null for title throws here; a missing title is caught only when the Video is built.
      2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
          reader)
      3 -> freeToWatch = nullableBooleanAdapter.fromJson(reader)
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
    }
    reader.endObject()
    // Missing uid or title throws missingProperty after the whole object has been consumed.
    // Missing thumbnail or freeToWatch is allowed and stays null.
    return Video(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        thumbnail = thumbnail,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        freeToWatch = freeToWatch
    )
  }

  override fun toJson(writer: JsonWriter, value_: Video?) {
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
    writer.name("freeToWatch")
    nullableBooleanAdapter.toJson(writer, value_.freeToWatch)
    writer.endObject()
  }
}
