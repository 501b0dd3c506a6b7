/*
 * Declares the three objects a settings host must supply: string resources, the global quality
 * source and the scheduler set.
 */
package co.cytero.di.dependencies.settings

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.quality.GlobalQualitiesSource

interface SettingsDependencies {
    fun provideStringResources(): StringResources
    fun provideQualitiesProvider(): GlobalQualitiesSource
    fun provideSchedulersSet(): SchedulersSet
}
