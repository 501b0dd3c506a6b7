/*
 * Declares the backend HTTP endpoints as a Retrofit interface, adding to those inherited from
 * SeriesApi. Retrofit generates the implementation, and each call yields an RxJava Single that
 * emits one parsed response or an error. Most content routes are scoped by a microsite path
 * segment, per-user data sits under /v2/me, and payment, gifs, moments and password reset sit
 * under /api. Every path starts with a slash, so it resolves against the host root of the base URL
 * and drops any path the base URL carries. The configured converter serializes bodies and parses
 * responses.
 */
package co.cytero.videoapp.api;

import co.cytero.common.data.AddMomentBody;
import co.cytero.common.data.ChangeEmailBody;
import co.cytero.common.data.ChangeEmailResponse;
import co.cytero.common.data.ChangePasswordBody;
import co.cytero.common.data.ChangePasswordResponse;
import co.cytero.common.data.ChangeUserDetailsBody;
import co.cytero.common.data.ChangeUserDetailsResponse;
import co.cytero.core.api.model.CategoryContent;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.ClientInfo;
import co.cytero.core.api.model.Consumer;
import co.cytero.core.api.model.Directory;
import co.cytero.core.api.model.MovieData;
import co.cytero.core.api.model.RawMomentsList;
import co.cytero.core.api.model.SeriesItems;
import co.cytero.core.api.model.Subscription;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.api.model.VideoItems;
import co.cytero.core.api.model.request.GifRequest;
import co.cytero.core.api.model.request.ProgressInfoRequest;
import co.cytero.core.api.model.request.ReceiptRequest;
import co.cytero.core.api.model.request.ResetPasswordRequest;
import co.cytero.core.api.model.request.UnsubscribeRequest;
import co.cytero.core.api.model.response.GetEpgResponse;
import co.cytero.core.api.model.response.GetHistoryProgressResponse;
import co.cytero.core.api.model.response.GifResponse;
import co.cytero.core.api.model.response.IdResponse;
import co.cytero.core.api.model.response.PurchasedBundlesResponse;
import co.cytero.core.api.model.response.ResetPasswordResponse;
import co.cytero.core.api.model.response.SubscribeResponse;

import io.reactivex.Single;

import java.util.List;

import kotlin.ReplaceWith;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import tv.powr.series.api.SeriesApi;

public interface CyteroApi extends SeriesApi {

    /**
     * Lists bundles not yet bought. The coupon variant below places the code in a path segment,
     * where Retrofit encodes it.
     */
    @GET("/api/payment/nonpurchasedbundles")
    Single<List<Subscription>> getNonPurchasedSubscriptions();

    @GET("/api/payment/nonpurchasedbundles/coupon/{couponCode}")
    Single<List<Subscription>> getNonPurchasedSubscriptionsForCoupon(@Path("couponCode") String couponCode);


    /**
     * Unlike the list calls around it, bought bundles arrive wrapped in a response object rather
     * than as a bare list.
     */
    @GET("/api/payment/purchasedbundles")
    Single<PurchasedBundlesResponse> getPurchasedBundles();

    @GET("/api/bundle/list")
    Single<List<Subscription>> getBundles();

    /**
     * The microsite argument fills the {microsite} segment, and every /v2/sites route below takes
     * the same value.
     */
    @GET("/v2/sites/{microsite}/channels")
    Single<List<Channel>> getChannels(@Path("microsite") String microsite);

    @GET("/v2/sites/{microsite}/channels/{channelId}")
    Single<Channel> getChannelDetails(@Path("microsite") String microsite,
                                      @Path("channelId") String channelId);

    /**
     * Paged listing: page and pageSize become query parameters, for example page=2&pageSize=20.
     * The series, live-event and video listings below follow the same scheme.
     */
    @GET("/v2/sites/{microsite}/channels/{channelId}/movies")
    Single<VideoItems> getChannelsMovies(@Path("microsite") String microsite,
                                         @Path("channelId") String channelId,
                                         @Query("page") int page,
                                         @Query("pageSize") int pageSize);
	
	/**
	 * Takes no arguments and no site scope.
	 */
	@GET("/v2/info")
    Single<ClientInfo> getClientInfo();

    @GET("/v2/sites/{microsite}/channels/{channelId}/series")
    Single<SeriesItems> getChannelsSeries(@Path("microsite") String microsite,
                                          @Path("channelId") String channelId,
                                          @Query("page") int page,
                                          @Query("pageSize") int pageSize);

    @GET("/v2/sites/{microsite}/channels/{channel}/live-events")
    Single<VideoItems> getLiveEvents(@Path("microsite") String microsite,
                                     @Path("channel") String channel,
                                     @Query("page") int page,
                                     @Query("pageSize") int pageSize);

    /**
     * The directory id comes before the literal directory segment.
     */
    @GET("/v2/sites/{microsite}/assets/{directoryId}/directory")
    Single<Directory> getDirectoryChannels(@Path("microsite") String microsite,
                                           @Path("directoryId") String directoryId);


    /**
     * type and videoType are plain strings placed into the path, and nothing here restricts their
     * values.
     */
    @GET("/v2/sites/{microsite}/dynamic-channels/{type}/{videoType}")
    Single<VideoItems> getDynamicVideoItems(@Path("microsite") String microsite,
                                            @Path("type") String type,
                                            @Path("videoType") String videoType,
                                            @Query("page") int page,
                                            @Query("pageSize") int pageSize);

    /**
     * Carries Kotlin's deprecation marker with a suggested SeriesApi replacement. The Java
     * parameter named videoUid fills {seriesUid}, because Retrofit binds parameters by the
     * annotation value and not by the parameter name. The result is a nested list.
     */
    @kotlin.Deprecated(message = "Obsolete API. Use SeriesApi#getEpisodes instead.",
            replaceWith = @ReplaceWith(expression = "this.getEpisodes(site, seriesUid, seriesIndex)", imports = {}))
    @GET("/v2/sites/{microsite}/series/{seriesUid}/episodes")
    Single<List<List<VideoItem>>> getEpisodes(@Path("microsite") String microsite,
                                              @Path("seriesUid") String videoUid);

    /**
     * Movies and series both map to MovieData, and getSeries below reuses that type.
     */
    @GET("/v2/sites/{microsite}/movies/{videoUid}")
    Single<MovieData> getMovie(@Path("microsite") String microsite,
                               @Path("videoUid") String videoUid);

    @GET("/v2/sites/{microsite}/movies/{movieUid}/extras")
    Single<List<VideoItem>> getMovieExtras(@Path("microsite") String microsite,
                                           @Path("movieUid") String movieUid);

    /**
     * Takes no user argument: the path uses me in place of an id, and only the site is given.
     */
    @GET("/v2/me/sites/{microsite}/history-progress")
    Single<GetHistoryProgressResponse> getHistoryProgress(@Path("microsite") String microsite);

    @GET("/v2/sites/{microsite}/playlists/{playlists_id}/videos")
    Single<List<VideoItem>> getPlaylistVideos(@Path("microsite") String microsite,
                                              @Path("playlists_id") String playlistsId);

    @GET("/v2/sites/{microsite}/series/{seriesUid}")
    Single<MovieData> getSeries(@Path("microsite") String microsite,
                                @Path("seriesUid") String seriesUid);

    @GET("/v2/sites/{microsite}/series/{seriesUid}/extras")
    Single<List<VideoItem>> getSeriesExtras(@Path("microsite") String microsite,
                                            @Path("seriesUid") String seriesUid);

    /**
     * Not site-scoped; the request object is sent as the body.
     */
    @POST("/api/gifs/video/{videoUid}")
    Single<GifResponse> createGif(@Path("videoUid") String videoUid,
                                  @Body GifRequest request);

    @GET("/v2/sites/{microsite}/videos/{videoUid}")
    Single<VideoItem> getVideo(@Path("microsite") String microsite,
                               @Path("videoUid") String videoUid);

    /**
     * Looks a video up by guid through its own videos-guid route, not by uid.
     */
    @GET("/v2/sites/{microsite}/videos-guid/{guid}")
    Single<VideoItem> getVideoByGuid(@Path("microsite") String microsite,
                               @Path("guid") String guid);

    @GET("/v2/sites/{microsite}/channels/{channelId}/videos")
    Single<VideoItems> getVideos(@Path("microsite") String microsite,
                                 @Path("channelId") String channelId,
                                 @Query("page") int page,
                                 @Query("pageSize") int pageSize);

    @GET("/v2/sites/{microsite}/consumer")
    Single<Consumer> getConsumer(@Path("microsite") String microsite);

    /**
     * The first argument sets the device-type header on each call, and type selects the history
     * kind in the path. saveWatchedChannel below uses the same route shape with type fixed to
     * liveChannel and no body.
     */
    @POST("/v2/me/sites/{microsite}/history/{type}/content/{contentId}")
    Single<Object> sendProgressInfo(
            @Header("device-type") String deviceType,
            @Path("microsite") String microsite,
            @Path("type") String type,
            @Path("contentId") String contentId,
            @Body ProgressInfoRequest progressInfoRequest
    );

    @POST("/v2/me/sites/{microsite}/history/liveChannel/content/{liveChannelId}")
    Single<Object> saveWatchedChannel(
            @Header("device-type") String deviceType,
            @Path("microsite") String microsite,
            @Path("liveChannelId") String liveChannelId
    );

    /**
     * Deletes under history-progress, the collection getHistoryProgress reads, keyed by video uid.
     */
    @DELETE("/v2/me/sites/{microsite}/history-progress/{videoUid}")
    Single<Object> removeFromHistory(
            @Path("microsite") String microsite,
            @Path("videoUid") String videoUid
    );

    /**
     * Moments are read by video uid alone, but addMoment below also needs a user id as a path
     * segment.
     */
    @GET("/api/moments/{videoUid}")
    Single<List<RawMomentsList>> getMoments(@Path("videoUid") String videoUid);

    @POST("/api/moments/{videoUid}/{userId}")
    Single<IdResponse> addMoment(@Path("videoUid") String videoUid,
                                 @Path("userId") String userId,
                                 @Body AddMomentBody body);

    /**
     * Payment calls send their request object as the body. unsubscribe yields a plain Object, so
     * no typed fields are parsed from its response.
     */
    @POST("/api/payment/subscribe")
    Single<SubscribeResponse> subscribe(@Body ReceiptRequest receiptRequest);

    @POST("/api/payment/unsubscribe")
    Single<Object> unsubscribe(@Body UnsubscribeRequest unsubscribeRequest);

    @POST("/api/reset/pw")
    Single<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest resetPasswordRequest);

    /**
     * Each PATCH here sends its own body type and parses its own response type.
     */
    @PATCH("/v2/me/password")
    Single<ChangePasswordResponse> changePassword(@Body ChangePasswordBody changePasswordBody);

    @PATCH("/v2/me/email")
    Single<ChangeEmailResponse> changeEmail(@Body ChangeEmailBody changeEmailBody);

    @PATCH("/v2/me/info")
    Single<ChangeUserDetailsResponse> changeUserDetails(@Body ChangeUserDetailsBody changeUserDetailsBody);


    /**
     * The query string version=1.27.0 is fixed inside the path template, so every EPG request
     * carries it. The parameter named site still fills {microsite}.
     */
    @GET("/v2/sites/{microsite}/assets/{assetId}/epg?version=1.27.0")
    Single<GetEpgResponse> loadEpg(@Path("microsite") String site, @Path("assetId") String assetId);

    /**
     * Not site-scoped; onlyEnabledChannels is sent as true or false in the query.
     */
    @GET("/api/assets/{categoryId}/discover")
    Single<CategoryContent> getCategoryContent(@Path("categoryId") String categoryId, @Query("onlyEnabledChannels") boolean onlyEnabledChannels);
}
