/*
 * Generic page of items of type T plus PagerMeta, mapped to the JSON keys meta and data.
 */
package co.cytero.core.data.entity.pager

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageResponse<T>(
    @Json(name = "meta") val meta: PagerMeta,
    @Json(name = "data") val data: List<T>,
)
