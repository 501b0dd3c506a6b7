/*
 * Builds an EpgSourceFactory by pulling an EpgApiService, a TimelineProvider and an EpgConverter
 * from their providers and passing them to EpgModule.provideEpgSourceFactory. Callers can hold the
 * factory from create and call get, or call the static provideEpgSourceFactory with instances they
 * already have. Both routes end in the same null-checked module call.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.epg.EpgApiService;
import co.cytero.core.data.epg.EpgConverter;
import co.cytero.core.data.epg.EpgSourceFactory;
import co.cytero.core.data.epg.TimelineProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EpgSourceFactory through EpgModule.provideEpgSourceFactory. It caches nothing; scoping comes from the component.
 */
public final class EpgModule_ProvideEpgSourceFactoryFactory implements Factory<EpgSourceFactory> {
  private final Provider<EpgApiService> epgApiServiceProvider;

  private final Provider<TimelineProvider> timelineProviderProvider;

  private final Provider<EpgConverter> epgConverterProvider;

  public EpgModule_ProvideEpgSourceFactoryFactory(Provider<EpgApiService> epgApiServiceProvider, Provider<TimelineProvider> timelineProviderProvider, Provider<EpgConverter> epgConverterProvider) {
    this.epgApiServiceProvider = epgApiServiceProvider;
    this.timelineProviderProvider = timelineProviderProvider;
    this.epgConverterProvider = epgConverterProvider;
  }

  @Override
  public EpgSourceFactory get() {
    // Each call asks all three providers again, in parameter order, so an unscoped dependency
    // yields a new instance every time.
    return provideEpgSourceFactory(epgApiServiceProvider.get(), timelineProviderProvider.get(), epgConverterProvider.get());
  }

  public static EpgModule_ProvideEpgSourceFactoryFactory create(Provider<EpgApiService> epgApiServiceProvider, Provider<TimelineProvider> timelineProviderProvider, Provider<EpgConverter> epgConverterProvider) {
    return new EpgModule_ProvideEpgSourceFactoryFactory(epgApiServiceProvider, timelineProviderProvider, epgConverterProvider);
  }

  public static EpgSourceFactory provideEpgSourceFactory(EpgApiService epgApiService, TimelineProvider timelineProvider, EpgConverter epgConverter) {
    // A null from the module method stops here with a NullPointerException instead of entering the
    // graph.
    return Preconditions.checkNotNullFromProvides(EpgModule.provideEpgSourceFactory(epgApiService, timelineProvider, epgConverter));
  }
}
