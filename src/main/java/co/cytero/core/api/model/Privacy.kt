/*
 * Gson model pairing an optional consent token with optional notice IDs.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName

data class Privacy(
    @SerializedName("didomi")
    val token: String? = null,
    @SerializedName("didomiAppNotices")
    val notices: List<PrivacyNoticeId>? = null,
)
