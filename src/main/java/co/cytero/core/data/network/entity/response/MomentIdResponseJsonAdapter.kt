/*
 * Converts MomentIdResponse to and from JSON with Moshi. It reads the single "_id" key into id and
 * skips every other key. fromJson collects id while it scans the object and builds the result
 * after endObject. toJson writes only that key.
 */
package co.cytero.core.data.network.entity.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MomentIdResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MomentIdResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MomentIdResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): MomentIdResponse {
    var id: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for "_id" throws here, while an absent "_id" throws at construction below.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "_id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MomentIdResponse(
        id = id ?: throw Util.missingProperty("id", "_id", reader)
        )
  }

  /**
   * A null value throws here, so callers that need null output must wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: MomentIdResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
