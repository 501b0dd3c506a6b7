package co.cytero.videoapp.remote.config.model

import com.google.gson.annotations.SerializedName

/**
 * The chat service keys; chat is on only when enabled and both keys are set.
 */
data class RemotePubNubConfiguration(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("publish_key")
    val publishKey: String?,
    @SerializedName("subscribe_key")
    val subscribeKey: String?
)
