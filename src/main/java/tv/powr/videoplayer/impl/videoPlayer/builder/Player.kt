/*
 * Builds a VideoPlayer by stacking decorators over one Media3 Player. A PlainVideoPlayer is always
 * the core. An ImaVideoPlayer is added only when an IMA loader is given, and a DaiVideoPlayer only
 * when a DAI loader is given. CastVideoPlayer builds that same stack and hands it, with a
 * CastContext, to CastVideoPlayer.
 */
package tv.powr.videoplayer.impl.videoPlayer.builder

import androidx.media3.common.Player
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import com.google.android.gms.cast.framework.CastContext
import java.util.concurrent.TimeUnit
import tv.powr.videoplayer.MediaSessionFactory
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.impl.ad.PowrImaAdsLoader
import tv.powr.videoplayer.impl.videoPlayer.CastVideoPlayer
import tv.powr.videoplayer.impl.videoPlayer.DaiVideoPlayer
import tv.powr.videoplayer.impl.videoPlayer.ImaVideoPlayer
import tv.powr.videoplayer.impl.videoPlayer.PlainVideoPlayer
import tv.powr.videoplayer.impl.videoPlayer.trackselector.PowrTrackSelector

/**
 * With the defaults, positions are reported every 1,000 milliseconds and the media session factory
 * always returns null.
 */
fun VideoPlayer(
    player: Player,
    imaAdsLoader: PowrImaAdsLoader? = null,
    daiAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader? = null,
    trackSelector: PowrTrackSelector? = null,
    positionInterval: Long = 1_000L,
    positionTimeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    mediaSessionFactory: MediaSessionFactory = MediaSessionFactory { null },
): VideoPlayer {
    val mainPlayer: VideoPlayer = PlainVideoPlayer(
        player = player,
        mediaSessionFactory = mediaSessionFactory,
        trackSelector = trackSelector,
        positionInterval = positionInterval,
        positionTimeUnit = positionTimeUnit,
    )
    // Without an IMA loader the plain player passes through unchanged. With one, ImaVideoPlayer
    // wraps it and also gets the raw Media3 player.
    val imaAdsWrapped = imaAdsLoader?.let { ImaVideoPlayer(mainPlayer, player, it) } ?: mainPlayer
    // DAI wrapping is outermost, so with both loaders the result is
    // DaiVideoPlayer(ImaVideoPlayer(PlainVideoPlayer)).
    return daiAdsLoader?.let { DaiVideoPlayer(imaAdsWrapped, it) } ?: imaAdsWrapped
}

/**
 * Takes the same arguments as VideoPlayer plus a CastContext and builds the local stack before
 * wrapping it for casting.
 */
fun CastVideoPlayer(
    player: Player,
    castContext: CastContext,
    imaAdsLoader: PowrImaAdsLoader? = null,
    daiAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader? = null,
    trackSelector: PowrTrackSelector? = null,
    positionInterval: Long = 1_000L,
    positionTimeUnit: TimeUnit = TimeUnit.MILLISECONDS,
    mediaSessionFactory: MediaSessionFactory = MediaSessionFactory { null }
): VideoPlayer = CastVideoPlayer(
        player = VideoPlayer(
            player = player,
            imaAdsLoader = imaAdsLoader,
            daiAdsLoader = daiAdsLoader,
            trackSelector = trackSelector,
            positionInterval = positionInterval,
            positionTimeUnit = positionTimeUnit,
            mediaSessionFactory = mediaSessionFactory
        ),
        castContext = castContext
    )
