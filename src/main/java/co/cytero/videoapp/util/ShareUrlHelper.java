/*
 * Builds share links for channels, movies, series and live events and hands them to
 * ShareHelper.share with the SHARE_VIDEO request code. Each method fills a string-resource format
 * with the configured base domain and the ids, using the channel's lowercase code as the channel
 * id. The argument order differs between formats, so each resource string must expect its
 * arguments in the order its method passes them.
 */
package co.cytero.videoapp.util;

import co.cytero.core.CoreApplication;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.VideoItem;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.base.BaseFragment;

public class ShareUrlHelper {

    /**
     * The fragment must be attached to supply the string and its activity, and the channel must be
     * non-null because its code is read first.
     */
    public static void shareChannelDetails(BaseFragment fragment,
                                           Channel channel) {
        String channelId = getChannelId(channel);
        String url = String.format(
                fragment.getString(R.string.share_channel_details_url_format),
                CoreApplication.Companion.getConfig().getBaseDomain(),
                channelId
        );
        ShareHelper.share(
                fragment.getActivity(),
                RequestCodes.SHARE_VIDEO,
                url
        );
    }

    public static void shareMovieDetails(BaseFragment fragment,
                                         Channel channel,
                                         VideoItem movie) {
        String channelId = getChannelId(channel);
        // Here the movie uid comes before the channel id, matching the series link but not the
        // live-event link.
        String url = String.format(
                fragment.getString(R.string.share_movie_details_url_format),
                CoreApplication.Companion.getConfig().getBaseDomain(),
                movie.getUid(), channelId
        );
        ShareHelper.share(
                fragment.getActivity(),
                RequestCodes.SHARE_VIDEO,
                url
        );
    }

    public static void shareSeriesDetails(BaseFragment fragment,
                                          Channel channel,
                                          VideoItem series) {
        String channelId = getChannelId(channel);
        String url = String.format(
                fragment.getString(R.string.share_series_details_url_format),
                CoreApplication.Companion.getConfig().getBaseDomain(),
                series.getUid(),
                channelId
        );
        ShareHelper.share(
                fragment.getActivity(),
                RequestCodes.SHARE_VIDEO,
                url
        );
    }

    public static void shareLiveEvent(BaseFragment fragment,
                                      Channel channel,
                                      VideoItem epgEvent) {
        String channelId = getChannelId(channel);
        // For live events the channel id precedes the event uid, the reverse of the movie and
        // series links.
        String url = String.format(
                fragment.getString(R.string.share_play_live_event_url_format),
                CoreApplication.Companion.getConfig().getBaseDomain(),
                channelId,
                epgEvent.getUid()
        );
        ShareHelper.share(
                fragment.getActivity(),
                RequestCodes.SHARE_VIDEO,
                url
        );
    }

    /**
     * All four links share this one id rule, so changing it changes every shared URL.
     */
    private static String getChannelId(Channel channel) {
        return channel.getCodeLowercase();
    }
}
