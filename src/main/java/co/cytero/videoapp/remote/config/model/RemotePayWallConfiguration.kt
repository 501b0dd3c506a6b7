package co.cytero.videoapp.remote.config.model

import com.google.gson.annotations.SerializedName

/**
 * The paywall shows on the first launch and then on every appearanceOnStartUpFrequency-th launch.
 */
data class RemotePayWallConfiguration(
    @SerializedName("appearance_on_start_up_frequency")
    val appearanceOnStartUpFrequency: Int
)
