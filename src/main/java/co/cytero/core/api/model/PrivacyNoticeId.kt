package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

/**
 * Didomi notice id to use on one platform. Both fields stay null when their keys are missing.
 */
data class PrivacyNoticeId(
    @SerializedName("platform")
    val platform: String? = null,
    @SerializedName("id")
    val id: String? = null,
)
