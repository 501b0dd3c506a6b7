/*
 * Retrofit endpoints for a site's series: the seasons of a series, and the episodes of one season
 * by index, each as a Single.
 */
package tv.powr.series.api

import co.cytero.core.api.model.VideoItem

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path

import tv.powr.series.api.models.SeasonApi

interface SeriesApi {

    /**
     * skipEmpty is fixed in the path, so callers cannot ask for empty seasons.
     */
    @GET("/v2/sites/{site}/series/{series_uid}/seasons?skipEmpty=true")
    fun getSeasons(
            @Path("site") site: String,
            @Path("series_uid") seriesUid: String
    ): Single<List<SeasonApi>>

    @GET("/v2/sites/{site}/series/{series_uid}/seasons/{season_index}")
    fun getEpisodes(
            @Path("site") site: String,
            @Path("series_uid") seriesUid: String,
            @Path("season_index") seasonIndex: Int
    ): Single<List<VideoItem>>
}
