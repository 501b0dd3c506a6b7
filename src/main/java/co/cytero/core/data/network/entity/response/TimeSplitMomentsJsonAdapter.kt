/*
 * Reads and writes TimeSplitMoments as a JSON object with keys "moments" and "timemarker". The
 * list and the number are handled by adapters fetched from the Moshi instance at construction.
 * Parsing stores each field in a nullable local while walking the object, and builds the result
 * only after the object closes.
 */
package co.cytero.core.data.network.entity.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST", "RedundantVisibilityModifier", "RedundantUnitReturnType",
    "unchecked_cast", "LocalVariableName", "RemoveExplicitTypeArguments",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType",
    "PrivatePropertyName", "LocalVariableName", "RedundantVisibilityModifier")
public class TimeSplitMomentsJsonAdapter(moshi: Moshi) : JsonAdapter<TimeSplitMoments>() {
  /**
   * The key order fixes the indices selectName returns: 0 for "moments", 1 for "timemarker" and -1
   * for any other key, which the when branches below rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("moments", "timemarker")
  private val listOfApiMomentAdapter: JsonAdapter<List<ApiMoment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiMoment::class.java),
      emptySet(), "moments")
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("TimeSplitMoments").append(')') }

  override fun fromJson(reader: JsonReader): TimeSplitMoments {
    var moments_: List<ApiMoment>? = null
    var timestamp_: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field throws at once. A repeated key just
        // overwrites the earlier value.
        0 -> moments_ = listOfApiMomentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moments", "moments", reader)
        1 -> timestamp_ = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timemarker", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are only detected after the whole object is read, so {"moments": []} fails here
    // with a missing-property error for timestamp.
    return TimeSplitMoments(
        moments = moments_ ?: throw Util.missingProperty("moments", "moments", reader),
        timestamp = timestamp_ ?: throw Util.missingProperty("timestamp", "timemarker",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TimeSplitMoments?): Unit {
    // This adapter never writes null itself. Callers must wrap it with nullSafe to allow null
    // values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moments")
    listOfApiMomentAdapter.toJson(writer, value_.moments)
    // The key written is "timemarker" rather than the property name, so the output parses back
    // through fromJson.
    writer.name("timemarker")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
