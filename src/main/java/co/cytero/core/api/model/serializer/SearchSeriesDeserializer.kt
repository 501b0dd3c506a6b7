/*
 * Gson deserializer that reads a search response shaped as hits.hits and hits.total.value into a
 * SearchSeriesResponse of total count and VideoItem list.
 */
package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.VideoItem
import co.cytero.core.api.model.response.SearchSeriesResponse
import co.cytero.core.api.model.util.array
import co.cytero.core.api.model.util.child
import co.cytero.core.api.model.util.int
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class SearchSeriesDeserializer : JsonDeserializer<SearchSeriesResponse> {

  override fun deserialize(
    json: JsonElement?,
    typeOfT: Type?,
    context: JsonDeserializationContext?
  ): SearchSeriesResponse {
    // A null body yields an empty response with total 0.
    val jsRoot = json?.asJsonObject ?: return SearchSeriesResponse(0, listOf())
    val jsHits = jsRoot.child("hits")?.array("hits")
    // A missing hits, total or value node falls back to 0.
    val jsTotal = jsRoot.child("hits")?.child("total")?.int("value") ?: 0

    var series: List<VideoItem>? = null
    if (jsHits != null && jsHits.size() > 0) {
      // Dates in hits are expected as UTC milliseconds, for example 2020-01-02T03:04:05.678Z.
      val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create()
      // Hits for which fromSeriesSearchResult returns null are dropped, so the list can hold fewer
      // items than the total.
      series = jsHits.mapNotNull {
        VideoItem.fromSeriesSearchResult(gson, it.asJsonObject)
      }
    }
    // Without hits the total is reported as 0
    return series?.let { SearchSeriesResponse(jsTotal, it) } ?: SearchSeriesResponse(0, listOf())
  }
}
