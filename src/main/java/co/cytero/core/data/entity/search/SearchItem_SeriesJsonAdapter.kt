/*
 * Converts SearchItem.Series to and from a JSON object with the keys uid, proxyThumbnail, title
 * and freeToWatch. The String, Scalable and Boolean adapters are looked up from Moshi once, in the
 * constructor. fromJson gathers each key into a local nullable and builds the Series only after
 * the object closes. toJson writes the same four keys in a fixed order.
 */
package co.cytero.core.data.entity.search

import co.cytero.core.api.model.Thumbnail.Scalable
import co.cytero.core.data.entity.search.SearchItem.Series
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchItem_SeriesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Series>() {
  /**
   * selectName returns the position of the matched name in this list: 0 is uid, 1 is
   * proxyThumbnail (stored as thumbnail), 2 is title, 3 is freeToWatch, and -1 is any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "proxyThumbnail",
      "title", "freeToWatch")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  private val nullableScalableAdapter: JsonAdapter<Scalable?> =
      moshi.adapter(Scalable::class.java, emptySet(), "thumbnail")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "freeToWatch")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(SearchItem.Series)")
  }

  override fun fromJson(reader: JsonReader): Series {
    var uid: String? = null
    var thumbnail: Scalable? = null
    var title: String? = null
    var freeToWatch: Boolean? = null
    reader.beginObject()
    // A repeated key overwrites the earlier value, because each branch simply reassigns.
    while (reader.hasNext()) when (reader.selectName(options)) {
      // An explicit JSON null for uid fails at once, while an absent uid fails only after the
      // loop.
      0 -> uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
      1 -> thumbnail = nullableScalableAdapter.fromJson(reader)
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
    // uid and title must have been read. Absent optional keys stay null, so
    // {"uid":"a","title":"b"} gives Series(uid a, thumbnail null, title b, freeToWatch null).
    return Series(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        thumbnail = thumbnail,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        freeToWatch = freeToWatch
    )
  }

  override fun toJson(writer: JsonWriter, value_: Series?) {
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
