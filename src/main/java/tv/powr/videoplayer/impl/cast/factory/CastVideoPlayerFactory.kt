package tv.powr.videoplayer.impl.cast.factory

import androidx.media3.cast.CastPlayer
import androidx.media3.cast.MediaItemConverter

import io.reactivex.Single

import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.VideoPlayer
import tv.powr.videoplayer.impl.videoPlayer.builder.CastVideoPlayer

/**
 * Creates a new instance of a [VideoPlayer] that plays on a Google Cast receiver device.
 */
interface CastVideoPlayerFactory {

    /**
     * Creates a new [VideoPlayer] when a GMS CastContext is available. If no CastContext is available
     * there will be no instance created and the result will be an [Optional] without a value for
     * the [VideoPlayer].
     */
    fun create(): Single<Optional<VideoPlayer>>

    class Impl(
        private val castContextProvider: CastContextProvider,
        private val mediaItemConverter: MediaItemConverter
    ) : CastVideoPlayerFactory {
        override fun create(): Single<Optional<VideoPlayer>> {
            // The CastPlayer is built only after a CastContext is emitted, so a Cast player never
            // exists without one.
            return castContextProvider.provideCastContext().map { castContext ->
                when (castContext) {
                    // Mapping to null lets toOptional turn a missing CastContext into an empty
                    // Optional instead of an error.
                    None -> null
                    is Some -> CastVideoPlayer(
                        player = CastPlayer(castContext.value, mediaItemConverter),
                        castContext = castContext.value
                    )
                }.toOptional()
            }
        }
    }
}
