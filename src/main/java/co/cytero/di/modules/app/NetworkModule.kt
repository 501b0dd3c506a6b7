package co.cytero.di.modules.app

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.network.CommonPipelines
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

/**
 * The shared retry/error pipeline that the API services run their calls through.
 */
@Module
object NetworkModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideCommonPipelines(schedulersSet: SchedulersSet): CommonPipelines =
        CommonPipelines.Impl(schedulersSet)
}
