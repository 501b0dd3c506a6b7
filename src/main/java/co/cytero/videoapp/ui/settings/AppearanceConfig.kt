/*
 * Maps the app's appearance setting to a set of dimension resources and turns a channel's content
 * type into a minimum channel height in pixels. get() picks the constant from
 * AppSettings.getAppearance(), and getChannelMinHeight chooses that constant's resource id and
 * resolves it through the context.
 */
package co.cytero.videoapp.ui.settings

import android.content.Context

import co.cytero.ApplicationSettings
import co.cytero.core.api.model.Channel
import co.cytero.core.util.DPLog
import co.cytero.videoapp.R
import co.cytero.videoapp.util.AppSettings

/**
 * Each parameter holds a dimen resource id, not a pixel size.
 */
enum class AppearanceConfig(val moviesChannelHeight: Int,
                            val videosChannelHeight: Int,
                            val liveEventsChannelHeight: Int,
                            val episodesChannelHeight: Int,
                            val mixedChannelHeight: Int) {
    CYTERO(
            R.dimen.channel_movies_min_height,
            R.dimen.channel_videos_min_height,
            R.dimen.channel_live_min_height,
            R.dimen.channel_episodes_min_height,
            R.dimen.channel_mixed_min_height
    ),
    BLAZE(
            R.dimen.blaze_channel_movies_min_height,
            R.dimen.blaze_channel_videos_min_height,
            R.dimen.blaze_channel_live_min_height,
            R.dimen.blaze_channel_episodes_min_height,
            R.dimen.blaze_channel_mixed_min_height
    );

    fun getChannelMinHeight(context: Context, channel: Channel): Int {
        // Series reuse the movies height. Any other unlisted string is logged and falls back to
        // the videos height; for example, under BLAZE, "episodes" gives
        // blaze_channel_episodes_min_height.
        val heightRes =  when (channel.contentType) {
            "movies" -> moviesChannelHeight
            "liveEvents" -> liveEventsChannelHeight
            "series" -> moviesChannelHeight
            "episodes" -> episodesChannelHeight
            "videos" -> videosChannelHeight
            "any" -> mixedChannelHeight
            else -> {
                DPLog.e("Not valid content type -> ${channel.contentType}")
                videosChannelHeight
            }
        }
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        return context.resources.getDimensionPixelSize(heightRes)
    }

    companion object {
        @JvmStatic
        fun get(): AppearanceConfig {
            // This when has no else branch, so adding an Appearance value without mapping it here
            // fails to compile.
            return when (AppSettings.getAppearance()) {
                ApplicationSettings.Appearance.Cytero -> CYTERO
                ApplicationSettings.Appearance.Blaze -> BLAZE
            }
        }
    }
}
