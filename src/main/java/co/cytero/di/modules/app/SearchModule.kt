/*
 * Declares how the search service and the filters repository are built. Each @Provides method
 * constructs the matching Impl class directly from its parameters.
 */
package co.cytero.di.modules.app

import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.network.CommonPipelines
import co.cytero.core.data.network.api.SearchApi
import co.cytero.core.data.network.service.SearchApiService
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.search.FiltersRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

/**
 * Search requests and the type filters shown above the results.
 */
@Module
object SearchModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideSearchApiService(
        searchApi: SearchApi,
        commonPipelines: CommonPipelines,
        micrositeProvider: MicrositeProvider
    ): SearchApiService = SearchApiService.Impl(searchApi, commonPipelines, micrositeProvider)

    /**
     * Also a scoped static provider. StringResources goes first and ConsumerProvider second, the
     * order that FiltersRepository.Impl takes.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideFiltersRepository(
        stringResources: StringResources,
        consumerProvider: ConsumerProvider
    ): FiltersRepository = FiltersRepository.Impl(stringResources, consumerProvider)
}
