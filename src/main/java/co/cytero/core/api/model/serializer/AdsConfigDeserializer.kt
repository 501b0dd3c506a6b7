/*
 * Gson deserializer that builds an AdsConfig from a JSON object by reading frequency, offsets and
 * the enabled flag itself, and handing the nested source object back to the Gson context to become
 * an AdsSource.
 */
package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.api.model.AdsSource
import co.cytero.core.api.model.util.boolean
import co.cytero.core.api.model.util.floatList
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import kotlin.math.max

class AdsConfigDeserializer : JsonDeserializer<AdsConfig> {

  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext?
  ): AdsConfig {
    val root = json?.asJsonObject
    // Each frequency value is clamped to at least 1
    val frequency = root
      ?.get("frequency")
      ?.asJsonArray
      ?.map { element -> max(element.asInt, 1) }

    // A missing or empty frequency array becomes [0], which the clamp can never produce: [0, 4]
    // maps to [1, 4], while [] maps to [0]; a missing enabled flag gives false.
    return AdsConfig(
      if (frequency.isNullOrEmpty()) arrayListOf(0) else frequency,
      root?.floatList("offsets"),
      root?.boolean("enabled", false) ?: false,
      context?.deserialize(root?.getAsJsonObject("source"), AdsSource::class.java)
    )
  }
}
