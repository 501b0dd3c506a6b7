/*
 * Fetches paged movie and series entries for the library through the resultPipe wrapper of
 * CommonPipelines. The microsite from MicrositeProvider is read on each call and sent along with
 * the page and page size. The parsed page body is returned wrapped in NetworkResult.Success.
 */
package co.cytero.core.data.myLibrary

import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.MyLibraryPage
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.NetworkResult
import co.cytero.videoapp.api.MyLibraryApi
import io.reactivex.Observable

interface MyLibraryApiService {

    fun getMyLibraryMovies(channel: Channel, page: Int, pageSize: Int): Observable<NetworkResult<MyLibraryPage>>

    fun getMyLibrarySeries(channel: Channel, page: Int, pageSize: Int): Observable<NetworkResult<MyLibraryPage>>

    class Impl(
        private val api: MyLibraryApi,
        private val micrositeProvider: MicrositeProvider,
        private val pipelines: CommonPipelines
    ) : MyLibraryApiService {
        override fun getMyLibraryMovies(
            channel: Channel,
            page: Int,
            pageSize: Int
        ): Observable<NetworkResult<MyLibraryPage>> {
            // The microsite is read when this method is called, not when the returned observable
            // is subscribed.
            return pipelines.resultPipe(
                api.getMyLibraryMovies(
                    micrositeProvider.getMicrosite(),
                    page,
                    pageSize
                ),
                0
            ) {
                NetworkResult.Success(it)
            }
        }

        override fun getMyLibrarySeries(
            channel: Channel,
            page: Int,
            pageSize: Int
        ): Observable<NetworkResult<MyLibraryPage>> {
            // This uses the same pipeline as the movie request and differs only in the endpoint
            // called.
            return pipelines.resultPipe(
                api.getMyLibrarySeries(
                    micrositeProvider.getMicrosite(),
                    page,
                    pageSize
                ),
                0
            ) {
                NetworkResult.Success(it)
            }
        }
    }
}
