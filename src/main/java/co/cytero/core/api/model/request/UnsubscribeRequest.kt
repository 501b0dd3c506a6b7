/*
 * Names the purchase to cancel, serialized under the JSON key purchase_id.
 */
package co.cytero.core.api.model.request

import com.google.gson.annotations.SerializedName

data class UnsubscribeRequest(@SerializedName("purchase_id") val purchaseId: String)
