/*
 * Gson-mapped page of watch-later entries with paging counters. The "itemsPerPage" key is read
 * into the property named itemsPerPager.
 */
package co.cytero.core.data.network.entity.response

import com.google.gson.annotations.SerializedName

data class WatchLaterResponse(
    @SerializedName("items")
    val items: List<WatchLaterItem>,
    @SerializedName("itemsPerPage")
    val itemsPerPager: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("totalPages")
    val totalPages: Int,
    @SerializedName("totalItems")
    val totalItems: Int
)
