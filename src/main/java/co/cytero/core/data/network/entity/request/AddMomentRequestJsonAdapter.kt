/*
 * Moshi adapter that converts AddMomentRequest to and from a JSON object with timemarker and tag
 * keys, handing each value to a Long or String adapter taken from the given Moshi. Reading accepts
 * the keys in any order and builds the object after the closing brace, while writing always emits
 * both keys in a fixed order.
 */
package co.cytero.core.data.network.entity.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AddMomentRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddMomentRequest>() {
  /**
   * selectName returns the index in this list, so 0 means timemarker and 1 means tag, matching the
   * when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timemarker", "tag")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AddMomentRequest").append(')') }

  override fun fromJson(reader: JsonReader): AddMomentRequest {
    var timestamp: Long? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws at once, because both properties are non-null.
        0 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timemarker", reader)
        1 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "tag",
            reader)
        -1 -> {
          // Unknown name, skip it
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key is absent, a missing-property error is thrown, and if a key repeats, the last value
    // read wins.
    return AddMomentRequest(
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timemarker", reader),
        text = text ?: throw Util.missingProperty("text", "tag", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddMomentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timemarker")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
