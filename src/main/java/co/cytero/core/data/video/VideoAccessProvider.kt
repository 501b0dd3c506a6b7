/*
 * Turns a content-source lookup for an item into one of three verdicts, without playing anything.
 */
package co.cytero.core.data.video

import co.cytero.common.data.LoadUrlException
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.entity.PlayableId
import co.cytero.core.data.entity.VideoId
import io.reactivex.Single

/**
 * Whether the user may play an item now, asked of the play-url service.
 */
interface VideoAccessProvider {

    fun hasAssess(playableId: PlayableId): Single<VideoAccess>

    enum class VideoAccess {
        Available, PaymentRequired, Error
    }

    class Impl(private val contentSourceProvider: ContentSourceProvider) : VideoAccessProvider {

        override fun hasAssess(playableId: PlayableId): Single<VideoAccess> {
            // EPG channels are asked of the EPG source; every other id is rewrapped as a VideoId
            // for the video source.
            val source = when (playableId) {
                is EpgChannelId -> contentSourceProvider.provideEpgSource(playableId)
                else -> contentSourceProvider.provideVideoSource(VideoId(playableId.id))
            }
            // Only a PaymentRequired load failure means payment is required. Other failures and
            // any stream error become Error, so the Single never fails.
            return source
                .map { result ->
                    when (result) {
                        is ContentSourceProvider.Result.Success -> VideoAccess.Available
                        is ContentSourceProvider.Result.Error ->
                            if (result.reason is LoadUrlException.PaymentRequired) VideoAccess.PaymentRequired
                            else VideoAccess.Error
                    }
                }
                .onErrorReturnItem(VideoAccess.Error)
        }
    }
}
