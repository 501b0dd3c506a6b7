/*
 * Builds a local ExoPlayer that reads media through a cache and supports both client-side (IMA)
 * and server-side (DAI) ad insertion. The create method stacks the layers in order: a read-only
 * cache data source over HTTP, a media source factory that uses it and knows both ads loaders,
 * then the player, which is finally handed back to those loaders. Each call reuses the same
 * injected loaders, track selector and cache.
 */
package tv.powr.videoplayer.impl.local.factory

import android.content.Context

import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader

import tv.powr.videoplayer.impl.videoPlayer.trackselector.PowrTrackSelector

interface ExoPlayerFactory {
    fun create(): Player

    class Impl(
        private val context: Context,
        private val adViewProvider: AdViewProvider,
        private val trackSelector: PowrTrackSelector,
        private val imaAdsLoader: AdsLoader,
        private val daiAdsLoader: ImaServerSideAdInsertionMediaSource.AdsLoader,
        private val cache: Cache
    ) : ExoPlayerFactory {
        override fun create(): Player {
            // Reads from the cache but never writes to it
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
                .setCacheWriteDataSinkFactory(null)

            val mediaSourceFactory = DefaultMediaSourceFactory(DefaultDataSource.Factory(context))
                .setLocalAdInsertionComponents({ imaAdsLoader }, adViewProvider)
                .setDataSourceFactory(cacheDataSourceFactory)
                .apply {
                    // Inside apply, this is the media source factory being configured, so DAI
                    // streams load their content through the same cached data source as regular
                    // media.
                    setServerSideAdInsertionMediaSourceFactory(
                        ImaServerSideAdInsertionMediaSource.Factory(
                            daiAdsLoader,
                            this
                        )
                    )
                }

            return ExoPlayer
                .Builder(context)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
                .apply {
                    // Since the loaders are shared, each call to create rebinds them to the newest
                    // player, and they no longer follow any earlier one.
                    imaAdsLoader.setPlayer(this)
                    daiAdsLoader.setPlayer(this)
                }
        }
    }
}
