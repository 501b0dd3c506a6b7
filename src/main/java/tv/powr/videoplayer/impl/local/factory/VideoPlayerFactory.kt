/*
 * Creates local VideoPlayer instances on demand, wrapping a player from ExoPlayerFactory with the
 * shared ads loaders and track selector.
 */
package tv.powr.videoplayer.impl.local.factory

import android.app.PendingIntent
import android.content.Context

import androidx.media3.common.Player
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import androidx.media3.session.MediaSession

import io.reactivex.Single

import java.util.UUID

import tv.powr.videoplayer.MediaSessionFactory
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.impl.ad.PowrImaAdsLoader
import tv.powr.videoplayer.impl.videoPlayer.builder.VideoPlayer
import tv.powr.videoplayer.impl.videoPlayer.trackselector.PowrTrackSelector

interface VideoPlayerFactory {
    fun create(context: Context): Single<VideoPlayer>

    class Impl(
        private val context: Context,
        private val sessionActivity: PendingIntent? = null,
        private val trackSelector: PowrTrackSelector,
        private val imaAdsLoader: PowrImaAdsLoader,
        private val daiAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader,
        private val exoPlayerFactory: ExoPlayerFactory,
    ) : VideoPlayerFactory {
        override fun create(context: Context): Single<VideoPlayer> {
            // The player is built inside the callable, so nothing is created until subscription,
            // and each subscription yields a fresh player.
            return Single.fromCallable {
                VideoPlayer(
                    player = exoPlayerFactory.create(),
                    imaAdsLoader = imaAdsLoader,
                    daiAdsLoader = daiAdsLoader,
                    trackSelector = trackSelector,
                    mediaSessionFactory = ::createMediaSession
                )
            }
        }

        // Passed to VideoPlayer as a function, so a session is built only when VideoPlayer asks
        // for one, for whatever player it supplies. Each session gets a random UUID as its id
        // because Media3 refuses two live sessions with the same id in one process, which a fixed
        // id would hit whenever two players were alive at once. The session activity is set only
        // when one was given.
        private fun createMediaSession(player: Player): MediaSession {
            return MediaSession.Builder(
                context, player
            ).apply {
                if (sessionActivity != null) setSessionActivity(sessionActivity)
            }
                .setId(UUID.randomUUID().toString())
                .build()
        }
    }
}
