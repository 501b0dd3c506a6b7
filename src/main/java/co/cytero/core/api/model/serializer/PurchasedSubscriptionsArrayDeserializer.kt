/*
 * Gson deserializer for a JSON array of subscriptions that delegates each element back to the
 * context and collects the results into an array.
 */
package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.PurchasedSubscription
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PurchasedSubscriptionsArrayDeserializer : JsonDeserializer<Array<PurchasedSubscription>> {

  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext?
  ): Array<PurchasedSubscription> {
    // With no element or no context there is nothing to delegate to, so an empty array is
    // returned.
    return if (json == null || context == null) {
      emptyArray()
    } else {
      var array = json.asJsonArray
      val list = mutableListOf<PurchasedSubscription>()
      for (index in 0 until array.size()){
        // Each element must be a JSON object, because asJsonObject throws on anything else.
        val purchased = context.deserialize<PurchasedSubscription>(
          array[index].asJsonObject, PurchasedSubscription::class.java
        )
        // Null results from the context are skipped, so the output can be shorter than the input.
        if(purchased != null){
          list.add(purchased)
        }
      }
      list.toTypedArray()
    }
  }
}
