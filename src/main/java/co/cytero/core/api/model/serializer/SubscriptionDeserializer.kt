package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.Subscription
import co.cytero.core.api.model.util.array
import co.cytero.core.api.model.util.child
import co.cytero.core.api.model.util.int_
import co.cytero.core.api.model.util.optString
import co.cytero.core.api.model.util.string
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads a bundle on sale:
 * {_id, name, description, price, discountedAnnualPrice | amountAnnual, trialDuration,
 *  trialDurationUnit, planType, paymentFrequency, channels:[channel uid], type ("SUBSCRIPTION" |
 *  "PRODUCT"), productIds:{<app source>: store product id}}.
 * The store product id is the one listed under this app's source ("productIds"."android" on the
 * phone); a bundle without one falls back to "productId", then to its own id.
 */
class SubscriptionDeserializer(private val appSource: String) : JsonDeserializer<Subscription> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Subscription {
        val root = json as? JsonObject ?: throw JsonParseException("Bundle is not an object: $json")
        val id = root.string("_id") ?: root.string("id") ?: throw JsonParseException("Bundle without id: $json")

        return Subscription(
            id = id,
            productId = root.child("productIds")?.string(appSource) ?: root.string("productId") ?: id,
            title = root.string("name").orEmpty(),
            description = root.optString("description"),
            price = root.optString("price"),
            // The discounted annual price wins over the plain one.
            annualPrice = root.optString("discountedAnnualPrice") ?: root.optString("amountAnnual"),
            trialDuration = root.int_("trialDuration"),
            trialDurationUnit = root.optString("trialDurationUnit"),
            planType = root.string("planType").orEmpty(),
            paymentFrequency = root.string("paymentFrequency").orEmpty(),
            channels = root.array("channels")?.mapNotNull { if (it.isJsonPrimitive) it.asString else null }?.toTypedArray(),
            type = root.string("type") ?: "UNKNOWN"
        )
    }
}
