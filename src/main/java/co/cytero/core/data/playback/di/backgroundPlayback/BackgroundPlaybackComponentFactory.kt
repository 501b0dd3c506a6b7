/*
 * Keeps at most one current background playback graph. dependAndGet builds a new graph, replacing
 * any stored one, and starts the background UI service controller from the graph's own provisions.
 * It also ties the graph's lifetime to the supplied parent disposable, so that disposing the
 * parent clears the stored reference. get returns whichever graph is current, or null.
 */
package co.cytero.core.data.playback.di.backgroundPlayback

import android.app.PendingIntent
import co.cytero.core.data.playback.LocalPlaybackController
import co.cytero.core.data.playback.PlaybackBackgroundUiServiceController
import co.cytero.core.data.playback.PlaybackQueueController
import co.cytero.core.data.playback.di.dependencies.BackgroundPlaybackDependencies
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.newChildDisposable

object BackgroundPlaybackComponentFactory {
    /**
     * Replaced by every dependAndGet, set to null only through clear, and read by get.
     */
    private var component: BackgroundPlaybackComponent? = null

    fun dependAndGet(
            dependencies: BackgroundPlaybackDependencies,
            localPlaybackController: LocalPlaybackController,
            pendingIntent: PendingIntent?,
            parentDisposable: AddDisposable,
            playbackQueueController: PlaybackQueueController
    ): BackgroundPlaybackComponent {
        component = DaggerBackgroundPlaybackComponent.factory().create(
                dependencies,
                localPlaybackController,
                pendingIntent,
                parentDisposable,
                playbackQueueController
        )

        // The controller receives a child disposable derived from the parent instead of the parent
        // itself.
        return component!!.also { comp ->
            // start collecting observables
            PlaybackBackgroundUiServiceController.Impl(
                    comp.parentDisposable().newChildDisposable(),
                    comp.processLifeCycleHolder(),
                    comp.playbackBackgroundSettingsProvider(),
                    comp.backgroundServiceStarter(),
                    comp.localPlaybackController(),
                    comp.schedulers()
            )

            comp.parentDisposable() += Observables.doOnDispose { clear(comp) }
        }
    }

    fun get(): BackgroundPlaybackComponent? = component

    fun clear(componentToClear: BackgroundPlaybackComponent) {
        // Only the component still stored is cleared. For example, if A was created and then B,
        // disposing A's parent calls clear(A), finds B stored and leaves it, so a late disposal
        // never drops the newer graph.
        if (componentToClear == component) component = null
    }
}
