/*
 * Supplies one app-wide LiveScheduleDataSource, an in-memory implementation built with the io
 * scheduler from the shared SchedulersSet.
 */
package co.cytero.di.modules.liveschedule

import co.cytero.common.schedulers.SchedulersSet

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import tv.powr.liveschedule.data.source.LiveScheduleInMemoryDataSource
import tv.powr.liveschedule.domain.source.LiveScheduleDataSource

@Module
object LiveScheduleModule {

    @JvmStatic
    @Singleton
    @Provides
    fun provideLiveScheduleDataSource(
        schedulers: SchedulersSet
    ): LiveScheduleDataSource {
        return LiveScheduleInMemoryDataSource(
                schedulers.io
        )
    }
}
