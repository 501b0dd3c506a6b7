package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The "ads" object of a video. Both fields stay null when their keys are missing.
 */
class VideoItemAdsConfig : Serializable {

    @SerializedName("iabCategory")
    var iabCategory: String? = null

    /**
     * Per-video ad offsets that replace the group's ones when non-empty.
     */
    @SerializedName("override")
    var adsOverride: AdsOverride? = null
}
