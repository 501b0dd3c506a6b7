/*
 * Declares Retrofit endpoints under /v2/me that fetch library pages, with movies and series on
 * separate paths per microsite.
 */
package co.cytero.videoapp.api

import co.cytero.core.api.model.MyLibraryPage
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MyLibraryApi {

    /**
     * The microsite is substituted into the path, while page and pageSize go in the query, so
     * getMyLibraryMovies("x", 2, 20) requests /v2/me/sites/x/videos/movies?page=2&pageSize=20.
     */
    @GET("/v2/me/sites/{microsite}/videos/movies")
    fun getMyLibraryMovies(
            @Path("microsite") microsite: String,
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int
    ): Observable<MyLibraryPage>

    @GET("/v2/me/sites/{microsite}/videos/series")
    fun getMyLibrarySeries(
            @Path("microsite") microsite: String,
            @Query("page") page: Int,
            @Query("pageSize") pageSize: Int
    ): Observable<MyLibraryPage>
}
