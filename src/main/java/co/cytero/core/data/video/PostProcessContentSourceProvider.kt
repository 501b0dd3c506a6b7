/*
 * Wraps another ContentSourceProvider and fills placeholders in URL sources before they reach the
 * caller. Each request zips the wrapped provider's result with the user id and the privacy
 * settings. It then builds a placeholder map from the channel or video id, the user id and the
 * privacy placeholders. Only a Success holding a ContentSource.Url is rewritten, while errors and
 * DAI sources pass through unchanged. If any of the three Singles fails, the whole result fails.
 */
package co.cytero.core.data.video

import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.entity.VideoId
import com.powr.common.ads.UserIdProvider
import io.reactivex.Single
import tv.powr.core.data.playback.url.UrlPlaceholder
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.placeholders

internal class PostProcessContentSourceProvider(
    private val original: ContentSourceProvider,
    private val userIdProvider: UserIdProvider,
    private val privacyProvider: PrivacyProvider,
    private val urlPlaceholdersProcessor: UrlPlaceholdersProcessor
) : ContentSourceProvider {

    /**
     * zip subscribes to all three sources together, so the user id and privacy are fetched even
     * when the wrapped provider returns an error. In the map sum the privacy placeholders come
     * last, so any key they share with the id or user id entries replaces those values.
     */
    override fun provideEpgSource(id: EpgChannelId): Single<ContentSourceProvider.Result> {
        return Single
            .zip(
                original.provideEpgSource(id),
                userIdProvider.provideId(),
                privacyProvider.providePrivacy(),
                { source, userId, privacy ->
                    process(
                        source,
                        mapOf(
                            UrlPlaceholder.ChannelId to id.id,
                            UrlPlaceholder.UserId to userId
                        ) + privacy.placeholders()
                    )
                }
            )
    }

    /**
     * This matches the channel path, except the id fills VideoUid instead of ChannelId.
     */
    override fun provideVideoSource(id: VideoId): Single<ContentSourceProvider.Result> {
        return Single
            .zip(
                original.provideVideoSource(id),
                userIdProvider.provideId(),
                privacyProvider.providePrivacy(),
                { source, userId, privacy ->
                    process(
                        source,
                        mapOf(
                            UrlPlaceholder.VideoUid to id.id,
                            UrlPlaceholder.UserId to userId
                        ) + privacy.placeholders()
                    )
                }
            )
    }

    /**
     * copy keeps urlType, paidAccess and drmConfig and replaces only the URL with the processed
     * one.
     */
    private fun process(
        source: ContentSourceProvider.Result,
        additionalPlaceholders: Map<UrlPlaceholder, String>
    ): ContentSourceProvider.Result {
        return when {
            source is ContentSourceProvider.Result.Success && source.contentSource is ContentSource.Url ->
                ContentSourceProvider.Result.Success(
                    source.contentSource.copy(
                        url = urlPlaceholdersProcessor.process(
                            source.contentSource.url,
                            additionalPlaceholders
                        )
                    )
                )

            else -> source
        }
    }
}
