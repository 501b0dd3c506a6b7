package co.cytero.core.data.network.entity.response

import com.google.gson.annotations.SerializedName

/**
 * Server-side ad insertion stream of a live channel: the IMA DAI asset key and its optional API key.
 */
data class Dai(
    @SerializedName("assetId") val assetId: String,
    @SerializedName("apiKey") val apiKey: String?
)
