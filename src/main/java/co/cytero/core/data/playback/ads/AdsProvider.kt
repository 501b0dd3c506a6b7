package co.cytero.core.data.playback.ads

import co.cytero.core.data.entity.PlayingVideoEntity
import io.reactivex.Single
import tv.powr.koptional.Optional

/**
 * Decides whether a video plays with ads and gives them. None means the video plays without ads.
 */
interface AdsProvider {
    fun provideAds(playingEntity: PlayingVideoEntity): Single<Optional<VmapAds>>
}
