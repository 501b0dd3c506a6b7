/*
 * Builds one LocalVideoPlayerImpl from LocalVideoPlayerDependencies and hands out that same
 * instance on every request. Nothing is built until the first localVideoPlayer() call, which runs
 * the lazy initializer. PlayerFactory.Impl holds one of these and forwards its own
 * localVideoPlayer() here, so the whole player graph shares a single player.
 */
package co.cytero.di.player

import co.cytero.core.data.playback.player.LocalVideoPlayer
import co.cytero.core.data.playback.player.LocalVideoPlayerImpl

interface LocalVideoPlayerFactory {

    fun localVideoPlayer(): LocalVideoPlayer

    class Impl(
            private val dependencies: LocalVideoPlayerDependencies
    ) : LocalVideoPlayerFactory {

        // region Fields

        private val localVideoPlayer: LocalVideoPlayer by lazy { createLocalVideoPlayer() }

        // endregion Fields

        // region Methods from LocalVideoPlayerFactory

        override fun localVideoPlayer(): LocalVideoPlayer {
            // The first call runs createLocalVideoPlayer through the lazy delegate, and later
            // calls return the stored instance without rebuilding it.
            return localVideoPlayer
        }

        // endregion Methods from LocalVideoPlayerFactory

        // region Private methods

        private fun createLocalVideoPlayer(): LocalVideoPlayer {
            // Each provider is read once, at this moment, so the player keeps whatever objects the
            // dependencies returned on the first call.
            return LocalVideoPlayerImpl(
                    context = dependencies.provideContext(),
                    trackSelector = dependencies.provideCaptionsTrackSelector(),
                    adEventSource = dependencies.provideAdEventSource(),
                    adErrorSource = dependencies.provideAdErrorSource(),
                    adViewProvider = dependencies.provideBindableAdViewProviderWrapper(),
                    schedulers = dependencies.provideSchedulersSet()
            )
        }

        // endregion Private methods
    }
}
