/*
 * Gson model of an EPG URL reply whose type string picks the payload, stream or dai; bundleIds may
 * be absent.
 */
package co.cytero.core.data.network.entity.response

import com.google.gson.annotations.SerializedName

data class EpgUrlResponse(
    @SerializedName("type") val type: String,
    @SerializedName("stream") val stream: Stream?,
    @SerializedName("dai") val dai: Dai?,
    @SerializedName("bundleIds") val bundleIds: List<String>?
) {

    /**
     * These are the expected type values, and their case differs: lowercase "stream" and uppercase
     * "DAI".
     */
    companion object {
        const val STREAM_TYPE = "stream"
        const val DAI_TYPE = "DAI"
    }
}
