package tv.powr.series.api.models

import com.google.gson.annotations.SerializedName

/**
 * A season as the seasons route lists it; its episodes come from the season route.
 */
data class SeasonApi(
    @SerializedName("number") val number: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("poster") val poster: String?,
    @SerializedName("episodesCount") val episodesCount: Int?
)
