/*
 * Retrofit service for a video's moments, where each call returns an RxJava Single that emits the
 * decoded response once or fails.
 */
package co.cytero.core.data.network.api

import co.cytero.core.data.network.entity.request.AddMomentRequest
import co.cytero.core.data.network.entity.response.MomentIdResponse
import co.cytero.core.data.network.entity.response.TimeSplitMoments
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MomentsApi {
    /**
     * The video uid and user id both go into the path, while timestamp and tag travel in the JSON
     * body.
     */
    @POST("/api/moments/{videoUid}/{userId}")
    fun addMoment(
        @Path("videoUid") uid: String,
        @Path("userId") userId: String,
        @Body body: AddMomentRequest
    ): Single<MomentIdResponse>

    @GET("/api/moments/{videoUid}")
    fun getMoments(@Path("videoUid") uid: String): Single<List<TimeSplitMoments>>
}
