/*
 * Dagger graph for background playback. Four objects (the settings provider, service starter,
 * lifecycle holder and schedulers) come from a BackgroundPlaybackDependencies instance. The
 * playback controller, pending intent, parent disposable and queue controller are bound when the
 * graph is created through the factory. The provision methods hand all of them back to callers
 * such as BackgroundPlaybackComponentFactory.
 */
package co.cytero.core.data.playback.di.backgroundPlayback

import android.app.PendingIntent
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.playback.LocalPlaybackController
import co.cytero.core.data.playback.PlaybackBackgroundSettingsProvider
import co.cytero.core.data.playback.PlaybackQueueController
import co.cytero.core.data.playback.di.dependencies.BackgroundPlaybackDependencies
import co.cytero.core.platform.BackgroundServiceStarter
import co.cytero.core.ui.ProcessLifecycleHolder
import co.cytero.extenstions.rx2.AddDisposable
import dagger.BindsInstance
import dagger.Component

@Component(
        dependencies = [BackgroundPlaybackDependencies::class]
)
interface BackgroundPlaybackComponent {
    fun backgroundServiceStarter(): BackgroundServiceStarter
    fun playbackBackgroundSettingsProvider(): PlaybackBackgroundSettingsProvider
    fun schedulers(): SchedulersSet
    fun processLifeCycleHolder(): ProcessLifecycleHolder
    fun localPlaybackController(): LocalPlaybackController
    fun parentDisposable(): AddDisposable
    /**
     * Null when the caller bound no intent; the graph does not create one itself.
     */
    fun intentForBackgroundPlayback(): PendingIntent?
    fun playbackQueueController(): PlaybackQueueController

    @Component.Factory
    interface Factory {
        /**
         * Each call builds a fresh graph, and every bound instance is returned as the same object
         * that was passed in.
         */
        fun create(
                dependencies: BackgroundPlaybackDependencies,
                @BindsInstance
                localPlaybackController: LocalPlaybackController,
                @BindsInstance
                intentForBackgroundPlayback: PendingIntent?,
                @BindsInstance
                parentDisposable: AddDisposable,
                @BindsInstance
                playbackQueueController: PlaybackQueueController
        ): BackgroundPlaybackComponent
    }
}
