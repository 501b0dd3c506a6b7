package co.cytero.common.data

import co.cytero.core.api.model.CategoryContent
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.ClientInfo
import co.cytero.core.api.model.Consumer
import co.cytero.core.api.model.Season
import co.cytero.core.api.model.VideoItem
import co.cytero.core.api.model.VideoItems
import co.cytero.core.api.model.response.GifResponse
import co.cytero.core.api.model.response.ResetPasswordResponse
import co.cytero.videoapp.ui.userinfo.edit.details.Gender
import io.reactivex.Observable
import io.reactivex.Single
import java.util.ArrayList
import java.util.Calendar

/**
 * Account and catalogue calls exposed as RxJava types; callers receive results or errors only by
 * subscribing.
 */
interface IDataRepository {

    /**
     * load current user profile info
     */
    fun getConsumer(): Single<Consumer>
    fun createGif(videoUid: String, timeMarker: Long): Observable<GifResponse>

    /**
     * Nullable fields may be sent as null, while gender has no null form and is always supplied.
     */
    fun changeUserDetailsDetails(
        firstName: String?,
        lastName: String?,
        gender: Gender,
        dateOfBirth: Calendar?
    ): Single<ChangeUserDetailsResponse>

    fun changePassword(currentPassword: String, newPassword: String): Single<ChangePasswordResponse>
    fun changeEmail(email: String, password: String): Single<ChangeEmailResponse>
    fun resetPassword(email: String): Single<ResetPasswordResponse>

    /**
     * returns list of channels
     */
    fun getChannels(): Single<List<Channel>>

    /**
     * returns list of channels of specified directory.
     *
     * @param directoryId id of directory to receive channels for
     */
    fun getDirectoryChannels(directoryId: String): Single<List<Channel>>

    /**
     * returns detailed info about requested channel
     *
     * @param channelId id of channel to return info for
     */
    fun getChannelDetails(channelId: String): Single<Channel>

    /**
     * load more videos for Channel if needed
     */
    fun loadMoreChannelItemsIfNeeded(channel: Channel)


    /**
     * Check if channel were loaded earlier, but not now
     */
    fun onChannelItemsLoaded(ch: Channel): Observable<ArrayList<VideoItem>>

    /**
     * receive list of live events
     */
    fun loadLiveEvents(channelId: String, currentSize: Int): Single<VideoItems>

    fun receiveStartInfo(): Single<Boolean>

    /**
     * retrieve info about series
     *
     * @param uid uid of series to receive info for
     */
    fun getSeries(uid: String): Single<VideoItem>

    /**
     * return series episodes
     */
    @Deprecated(
        message = "Obsolete API. Use getSeriesSeason instead.",
        replaceWith = ReplaceWith("this.getSeriesSeason(seriesUid, seasonIndex)")
    )
    /**
     * Returns all seasons in one list; getSeriesSeason loads a single season by index instead and
     * is the call to move to.
     */
    fun getSeriesEpisodes(seriesUid: String): Single<List<Season>>

    /**
     * return series extras
     */
    fun getSeriesExtras(seriesUid: String): Single<List<VideoItem>>

    /**
     * Get season of series
     */
    fun getSeriesSeason(seriesUid: String, seasonIndex: Int): Single<Season>

    /**
     * returns info about video
     *
     * @param videoUid uid of video to load
     */
    fun getVideo(videoUid: String): Single<VideoItem>

    /**
     * retrieve info about movie
     *
     * @param uid uid of movie to receive info for
     */
    fun getMovie(uid: String): Single<VideoItem>

    /**
     * retrieve movie extras
     */
    fun getMovieExtras(movieUid: String): Single<List<VideoItem>>

    /**
     * retrieve playlist videos
     *
     * @param id uid of playlist
     */
    fun getPlaylistVideos(id: String): Single<List<VideoItem>>

    /**
     * Category content comes back as one CategoryContent object rather than a list, unlike the
     * channel and video calls.
     */
    fun getCategoryContent(categoryId: String): Single<CategoryContent>

    fun getVideoByGuid(uid: String): Single<VideoItem>
    fun getClientInfo(): Single<ClientInfo>
}
