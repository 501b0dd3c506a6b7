/*
 * Pairs a purchase's receipt, parsed into a JSON object, with its signature so both can be sent as
 * JSON.
 */
package co.cytero.core.api.model.request

import co.cytero.core.billing.PurchaseData

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName

data class GatewayData(
    @SerializedName("receipt")
    val receipt: JsonObject,

    @SerializedName("signature")
    val signature: String
) {
    /**
     * The signature is left out of the text form.
     */
    override fun toString(): String {
        return "GatewayData [receipt=$receipt]"
    }

    companion object {
        fun from(purchase: PurchaseData): GatewayData {
            // Throws if originalJson is malformed or is not a JSON object.
            val obj = JsonParser().parse(purchase.originalJson).asJsonObject
            val signature = purchase.signature
            return GatewayData(obj, signature)
        }
    }
}
