/*
 * Wraps a Media3 IMA ads loader and delegates the AdsLoader interface to it, while keeping the
 * last player it was given so that clear can hand the same player back after releasing. By default
 * the loader is built to forward ad events and ad errors to the two event sources.
 */
package tv.powr.videoplayer.impl.ad

import android.content.Context

import androidx.media3.common.Player
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.ads.AdsLoader

import tv.powr.videoplayer.ad.AdErrorEventSource
import tv.powr.videoplayer.ad.AdEventSource

@Suppress("UnstableApiUsage")
class PowrImaAdsLoader(
    private val context: Context,
    private val adEventSource: AdEventSource,
    private val adErrorEventSource: AdErrorEventSource,
    private val imaAdsLoader: ImaAdsLoader =
        ImaAdsLoader.Builder(context)
            .setAdEventListener(adEventSource)
            .setAdErrorListener(adErrorEventSource)
            .build(),
) : AdsLoader by imaAdsLoader {

    /**
     * Set by setPlayer and nulled by release; clear reads it to re-attach the player.
     */
    private var player: Player? = null

    override fun setPlayer(player: Player?) {
        imaAdsLoader.setPlayer(player)
        this.player = player
    }

    override fun release() {
        imaAdsLoader.release()
        // Once released, a later clear passes null to setPlayer, because this field has been
        // reset.
        this.player = null
    }

    // Releases the IMA loader and re-attaches the current player to it
    fun clear() {
        imaAdsLoader.release()
        imaAdsLoader.setPlayer(player)
    }
}
