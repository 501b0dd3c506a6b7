/*
 * Builds the receipt payload from the bundle, plan, gateway data, optional video id and action,
 * with equality and hashing written by hand.
 */
package co.cytero.core.api.model.request

import com.google.gson.annotations.SerializedName

data class ReceiptRequest(

    @SerializedName("bundleId")
    val bundleId: String,

    @SerializedName("planType")
    val planType: String,

    @SerializedName("gatewayData")
    val gatewayData: GatewayData,

    @SerializedName("videoUid")
    val videoUid: String? = null,

    @SerializedName("action")
    val action: String
) {
    /**
     * Two requests count as equal when their bundleId matches, whatever the other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return when(other is ReceiptRequest) {
            false -> false
            true -> other.bundleId == bundleId
        }
    }

    /**
     * Leaves out videoUid and action, and prints gatewayData through its own toString, which omits
     * the signature.
     */
    override fun toString(): String {
        return "ReceiptRequest [bundleId=$bundleId, planType=$planType, gatewayData=$gatewayData]"
    }

    override fun hashCode(): Int {
        // Folds in each field in declaration order, multiplying by 31 before each addition.
        var result = bundleId.hashCode()
        result = 31 * result + planType.hashCode()
        result = 31 * result + gatewayData.hashCode()
        // a missing videoUid leaves the hash unchanged
        result = videoUid?.let { 31 * result + it.hashCode() } ?: result
        result = 31 * result + action.hashCode()
        return result
    }
}
