/*
 * Converts ApiMoment to and from JSON with Moshi, mapping "_id" to id and "tag" to text. fromJson
 * reads the object one key at a time into local slots and builds the model only after endObject,
 * so key order does not matter. toJson always writes both keys in a fixed order.
 */
package co.cytero.core.data.network.entity.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiMomentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiMoment>() {
  /**
   * The indexes match the branches in fromJson: 0 is "_id" and 1 is "tag".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "tag")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ApiMoment").append(')')
    }

  override fun fromJson(reader: JsonReader): ApiMoment {
    var id: String? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here, while an absent key throws at construction below.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        }
        1 -> {
          text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "tag", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws instead of taking a default, and a repeated key keeps its last value.
    return ApiMoment(
        id = id ?: throw Util.missingProperty("id", "_id", reader),
        text = text ?: throw Util.missingProperty("text", "tag", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ApiMoment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
