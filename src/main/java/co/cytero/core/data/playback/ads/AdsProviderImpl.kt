/*
 * Decides which ads a video plays with. provideAds reads the consumer, picks the active ads
 * config, and asks isAdsTurn whether this video is due. Only then does buildAds make the tag. The
 * three counters are state shared across calls and are changed by every call that reaches
 * isAdsTurn, so the order of calls is the order in which videos are counted. An error anywhere in
 * the chain turns into None, and the video plays without ads.
 */
package co.cytero.core.data.playback.ads

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.entity.ChannelInfoEntity
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.api.model.util.URLUtils
import co.cytero.videoapp.ads.url.AdsUrlBuilderFactory
import com.powr.common.ads.UserIdProvider
import io.reactivex.Single
import io.reactivex.functions.Function3
import tv.powr.core.data.playback.url.UrlPlaceholder
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.privacy.PrivacyProvider
import tv.powr.privacy.PrivacySettings
import tv.powr.privacy.placeholders

/**
 * The channel's ads config wins over the consumer's when it is enabled. Its source names the ad
 * network: the network's URL builder makes the tag, the placeholders are filled (user id, privacy,
 * video and channel values), and a VMAP tag is played as it is while a VAST tag is wrapped in a
 * VMAP document with one break per offset.
 *
 * Frequency: the first video under a config gets ads, and then the video that comes frequency[i]
 * videos later, i moving to the next entry (cycling) after each ad. A new config starts over.
 */
class AdsProviderImpl(
    private val consumerProvider: ConsumerProvider,
    private val adsUrlBuilderFactory: AdsUrlBuilderFactory,
    private val urlPlaceholdersProcessor: UrlPlaceholdersProcessor,
    private val vmapXmlBuilder: VmapXmlBuilder,
    private val userIdProvider: UserIdProvider,
    private val privacyProvider: PrivacyProvider,
) : AdsProvider {

    /**
     * Compared by identity. A new AdsConfig instance resets the count, even if it is equal to the
     * old one.
     */
    private var countedConfig: AdsConfig? = null
    /**
     * Zero means no video has been counted under this config yet. After each ad it is set to 1.
     */
    private var videosSinceAds = 0
    private var frequencyIndex = 0

    /**
     * onErrorReturnItem(None) covers failures of the consumer lookup and of the tag building
     * alike.
     */
    override fun provideAds(playingEntity: PlayingVideoEntity): Single<Optional<VmapAds>> =
        consumerProvider.getConsumer()
            .map { consumer -> activeConfig(playingEntity, consumer.adsConfig).toOptional() }
            .flatMap { config ->
                when (config) {
                    is Some -> if (isAdsTurn(config.value)) buildAds(config.value, playingEntity) else Single.just(None)
                    else -> Single.just(None)
                }
            }
            .onErrorReturnItem(None)

    /**
     * The channel config is only looked at when the channel is a ChannelInfoEntity. A disabled
     * config falls back to the consumer's.
     */
    private fun activeConfig(playingEntity: PlayingVideoEntity, consumerConfig: AdsConfig?): AdsConfig? {
        val channelConfig = (playingEntity.channel as? ChannelInfoEntity)?.adsConfig
        return when {
            channelConfig != null && channelConfig.isEnabled -> channelConfig
            consumerConfig != null && consumerConfig.isEnabled -> consumerConfig
            else -> null
        }
    }

    /**
     * Synchronized so the check and the update of the three counters happen as one step.
     */
    @Synchronized
    private fun isAdsTurn(config: AdsConfig): Boolean {
        if (config !== countedConfig) {
            countedConfig = config
            videosSinceAds = 0
            frequencyIndex = 0
        }
        val frequency = config.frequency.orEmpty()
        // With frequency [2, 3]: video 1 has count 0, gets ads, count 1. Video 2 has 1, which is
        // below 2, so count 2. Video 3 has 2, which reaches 2, so it gets ads, the index moves to
        // 1 and the count becomes 1. Then 3 is needed, so video 6 is next. With an empty list only
        // the first video gets ads.
        val isTurn = videosSinceAds == 0 ||
                (frequency.isNotEmpty() && videosSinceAds >= frequency[frequencyIndex % frequency.size])
        if (isTurn) {
            // The first ad under a config does not advance the index. Later ads do, and the list
            // cannot be empty here, because only a non-empty list makes a turn with a count above
            // 0.
            if (videosSinceAds != 0) frequencyIndex = (frequencyIndex + 1) % frequency.size
            videosSinceAds = 1
        } else {
            videosSinceAds++
        }
        return isTurn
    }

    private fun buildAds(config: AdsConfig, playingEntity: PlayingVideoEntity): Single<Optional<VmapAds>> {
        // When the config has no source, or no builder exists for it, there are no ads, but the
        // turn has already been counted.
        val source = config.source ?: return Single.just(None)
        val urlBuilder = adsUrlBuilderFactory.create(source.source) ?: return Single.just(None)
        // Waits for the tag URL, the user id and the privacy settings before filling placeholders.
        return Single.zip(
            urlBuilder.buildURL(config, source, playingEntity.video.adsInfo.adsConfig),
            userIdProvider.provideId(),
            privacyProvider.providePrivacy(),
            Function3 { rawUrl: String, userId: String, privacy: PrivacySettings ->
                val placeholders = entityPlaceholders(playingEntity) +
                        mapOf(UrlPlaceholder.UserId to userId) +
                        privacy.placeholders()
                // The maps are merged in order, so for a duplicate key the later map's value is
                // used.
                val url = urlPlaceholdersProcessor.process(rawUrl, placeholders)
                when {
                    source.isVmap -> Some(VmapAds.Url(url))
                    // A VAST tag is wrapped into VMAP XML built from the config, the entity and
                    // the filled URL.
                    source.isVast -> Some(VmapAds.Xml(vmapXmlBuilder.buildVmapXml(config, playingEntity, url)))
                    else -> None
                }
            }
        )
    }

    /**
     * Text values are encoded, as they go into the tag's query.
     */
    private fun entityPlaceholders(playingEntity: PlayingVideoEntity): Map<UrlPlaceholder, String> {
        // Every value below goes into the map as text, with missing values as empty strings.
        val video = playingEntity.video
        val channel = playingEntity.channel
        // Only episodes have a series. For any other entity the series fields are empty strings.
        val series = (playingEntity as? PlayingVideoEntity.Episode)?.series
        return mapOf(
            UrlPlaceholder.VideoUid to video.id.id,
            UrlPlaceholder.VideoTitle to video.title,
            UrlPlaceholder.VideoDescription to video.description.orEmpty(),
            UrlPlaceholder.VideoDuration to video.duration.toString(),
            UrlPlaceholder.VideoCategory to video.adsInfo.categoryName.orEmpty(),
            UrlPlaceholder.VideoExternalId to video.adsInfo.sourceUid.orEmpty(),
            UrlPlaceholder.IabCategory to video.adsInfo.adsConfig?.iabCategory.orEmpty(),
            UrlPlaceholder.ChannelId to channel.id.value,
            UrlPlaceholder.ChannelIdLowerCased to channel.id.value.lowercase(),
            UrlPlaceholder.ChannelName to channel.title,
            UrlPlaceholder.SeriesTitle to series?.title.orEmpty(),
            UrlPlaceholder.SeriesDescription to series?.description.orEmpty(),
        ).mapValues { URLUtils.encodeURLParameterValue(it.value) }
    }
}
