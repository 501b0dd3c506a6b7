package tv.powr.mute.api

import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Endpoints (shared Retrofit, Gson, __site/__source query and app-version header, session cookie).
 * The muted users are those the signed-in user muted in chat; {userId} is the chat user's id
 * (powrUserId of a chat message):
 * - GET    /v2/me/sites/{microsite}/muted-users           -> [User{id, username}]
 * - POST   /v2/me/sites/{microsite}/muted-users/{userId}  no body -> empty
 * - DELETE /v2/me/sites/{microsite}/muted-users/{userId}  -> empty
 */
interface MuteApi {

    @GET("/v2/me/sites/{microsite}/muted-users")
    fun getMutedUsers(@Path("microsite") microsite: String): Single<List<User>>

    @POST("/v2/me/sites/{microsite}/muted-users/{userId}")
    fun mute(
        @Path("microsite") microsite: String,
        @Path("userId") userId: String
    ): Single<Unit>

    @DELETE("/v2/me/sites/{microsite}/muted-users/{userId}")
    fun unmute(
        @Path("microsite") microsite: String,
        @Path("userId") userId: String
    ): Single<Unit>
}
