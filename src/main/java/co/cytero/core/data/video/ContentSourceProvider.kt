/*
 * Contract for resolving a video or an EPG channel into a content source, returned as a Result
 * that wraps either the source or a LoadUrlException.
 */
package co.cytero.core.data.video

import co.cytero.common.data.LoadUrlException
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.entity.VideoId
import io.reactivex.Single

interface ContentSourceProvider {

    fun provideVideoSource(id: VideoId): Single<ContentSourceProvider.Result>
    fun provideEpgSource(id: EpgChannelId): Single<ContentSourceProvider.Result>

    sealed class Result {
        class Success(val contentSource: ContentSource) : Result()
        class Error(val reason: LoadUrlException) : Result()
    }
}
