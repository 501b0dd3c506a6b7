/*
 * Supplies the four externally owned objects that the background playback graph draws on, one
 * provision method each.
 */
package co.cytero.core.data.playback.di.dependencies

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.playback.PlaybackBackgroundSettingsProvider
import co.cytero.core.platform.BackgroundServiceStarter
import co.cytero.core.ui.ProcessLifecycleHolder

interface BackgroundPlaybackDependencies {
    fun provideBackgroundServiceStarter(): BackgroundServiceStarter
    fun providePlaybackBackgroundSettingsProvider(): PlaybackBackgroundSettingsProvider
    fun provideProcessLifecycleHolder(): ProcessLifecycleHolder
    fun provideSchedulersSet(): SchedulersSet
}
