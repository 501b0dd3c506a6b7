/*
 * Lists the services the mute screens need; MutedListActivity reads them from the app component.
 */
package co.cytero.videoapp.ui.viewmodel.mute.di

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionManager
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.util.ApplicationSettings
import retrofit2.Retrofit

/**
 * What the mute screens take from the app graph.
 */
interface MuteDependencies {
    fun provideSessionManager(): SessionManager
    fun provideRetrofit(): Retrofit
    fun providePipelines(): CommonPipelines
    fun provideAppSettings(): ApplicationSettings
    /**
     * MutedListActivity reads this and provideSchedulersSet itself; the whole interface goes on to
     * MuteFactory.
     */
    fun provideStringResources(): StringResources
    fun provideSchedulersSet(): SchedulersSet
}
