/*
 * Gson deserializer that flattens a subscription JSON object and its nested purchase object into a
 * PurchasedSubscription. Most text fields come from purchase and default to "" when absent, while
 * the provider id, type and prices are read from the outer object. The availableTo date is parsed
 * leniently, so a bad value only leaves the expiry null.
 */
package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.PurchasedSubscription
import co.cytero.core.api.model.util.optString
import co.cytero.core.util.DPLog
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.joda.time.DateTime
import java.lang.reflect.Type
import java.util.Date

class PurchasedSubscriptionDeserializer : JsonDeserializer<PurchasedSubscription> {

  override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PurchasedSubscription {
    // A non-object input leaves jsonObject null, so every field falls back to null, "", false or
    // an empty list.
    val jsonObject = (json as? JsonObject)
    val purchase = jsonObject?.get("purchase") as? JsonObject
    val array = jsonObject?.get("channels") as? JsonArray
    val channels = array?.map { it.asString }

    var expiresOn: Date? = null
    var string: String? = purchase?.get("availableTo")?.asString
    if (string != null) {
      // DateTime.parse expects an ISO-8601 string; a parse failure is logged and expiresOn stays
      // null.
      try {
        val dateString: String = string
        expiresOn = DateTime.parse(dateString).toDate()
      } catch (e: Exception) {
        DPLog.e(e, e.message)
      }
    }

    // The discounted annual price takes precedence, and amountAnnual is used only when it yields
    // null.
    val price = jsonObject?.optString("discountedAnnualPrice") ?: jsonObject?.optString("amountAnnual")

    // The provider id is the outer object's _id, whereas id below is the purchase's own _id.
    string = jsonObject?.get("_id")?.asString
    val providerId = string

    string = purchase?.get("_id")?.asString
    val id = string

    string = purchase?.get("name")?.asString
    val name: String = string.orEmpty()

    string = purchase?.get("description")?.asString
    val description: String = string.orEmpty()

    val isRecurring = purchase?.get("isRecurring")?.asBoolean ?: false

    string = purchase?.get("status")?.asString
    val status: String = string.orEmpty()

    val channelList: List<String> = channels.orEmpty()

    string = purchase?.get("planType")?.asString
    val planType: String = string.orEmpty()

    // "UNKNOWN" stands in only when jsonObject is null or optString yields null.
    string = jsonObject?.optString("type") ?: "UNKNOWN"
    val type: String = string

    val price2 = jsonObject?.get("price")?.asString

    return PurchasedSubscription(
      providerId,
      id,
      name,
      description,
      isRecurring,
      status,
      expiresOn,
      channelList,
      planType,
      type,
      price2,
      price
    )
  }
}
