/*
 * Paging metadata with one required Int, mapped to the JSON key total.
 */
package co.cytero.core.data.entity.pager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PagerMeta(
    @Json(name = "total") val total: Int,
)
