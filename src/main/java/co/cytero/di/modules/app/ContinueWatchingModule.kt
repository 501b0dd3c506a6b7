/*
 * Binds the continue-watching data path. Retrofit generates the API, the service wraps it with the
 * microsite provider and common pipelines, and the source combines that service with the session
 * type, history progress and schedulers. Neither binding is scoped, so each injection point gets
 * fresh instances.
 */
package co.cytero.di.modules.app

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.continuewatching.ContinueWatchingApi
import co.cytero.core.data.continuewatching.ContinueWatchingApiService
import co.cytero.core.data.continuewatching.ContinueWatchingSource
import co.cytero.core.data.network.CommonPipelines
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic
import retrofit2.Retrofit

@Module
object ContinueWatchingModule {

    @Provides
    @JvmStatic
    fun provideContinueWatchingApiService(retrofit: Retrofit, pipelines: CommonPipelines, micrositeProvider: MicrositeProvider): ContinueWatchingApiService {
        // Retrofit builds the ContinueWatchingApi implementation from its interface declaration.
        // The service then adds the microsite provider and the shared pipelines around it.
        val api = retrofit.create(ContinueWatchingApi::class.java)
        return ContinueWatchingApiService.Impl(api, micrositeProvider, pipelines)
    }

    @Provides
    @JvmStatic
    fun provideContinueWatchingSource(
        globalDisposable: GlobalDisposable,
        service: ContinueWatchingApiService,
        sessionTypeSource: SessionTypeSource,
        historyRepository: IHistoryProgressRepository,
        schedulers: SchedulersSet,
    ): ContinueWatchingSource {
        // Each call creates a new child of the global disposable. This gives every source instance
        // its own disposable instead of handing it the global one directly.
        return ContinueWatchingSource.Impl(
            globalDisposable.newChildDisposable(),
            service,
            sessionTypeSource,
            historyRepository,
            schedulers,
        )
    }
}
