/*
 * Assembles the ContinueWatchingSource by giving
 * ContinueWatchingModule.provideContinueWatchingSource five inputs: the GlobalDisposable, the
 * ContinueWatchingApiService, the SessionTypeSource, the history-progress repository and a
 * SchedulersSet. The API service comes from
 * ContinueWatchingModule_ProvideContinueWatchingApiServiceFactory. One get() here can therefore
 * cascade through that factory to Retrofit, pipelines and the microsite provider, unless the
 * component hands over an already built instance.
 */
package co.cytero.di.modules.app;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.continuewatching.ContinueWatchingApiService;
import co.cytero.core.data.continuewatching.ContinueWatchingSource;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ContinueWatchingSource through ContinueWatchingModule.provideContinueWatchingSource. It caches nothing; scoping comes from the component.
 */
public final class ContinueWatchingModule_ProvideContinueWatchingSourceFactory implements Factory<ContinueWatchingSource> {
  private final Provider<GlobalDisposable> globalDisposableProvider;

  /**
   * Yields the ContinueWatchingApiService, passed second to the module method.
   */
  private final Provider<ContinueWatchingApiService> serviceProvider;

  private final Provider<SessionTypeSource> sessionTypeSourceProvider;

  /**
   * The MenuRouter and removal-service factories take this same repository type.
   */
  private final Provider<IHistoryProgressRepository> historyRepositoryProvider;

  /**
   * SchedulersSet is resolved last, after the other four.
   */
  private final Provider<SchedulersSet> schedulersProvider;

  /**
   * No provider is called during construction.
   */
  public ContinueWatchingModule_ProvideContinueWatchingSourceFactory(Provider<GlobalDisposable> globalDisposableProvider, Provider<ContinueWatchingApiService> serviceProvider, Provider<SessionTypeSource> sessionTypeSourceProvider, Provider<IHistoryProgressRepository> historyRepositoryProvider, Provider<SchedulersSet> schedulersProvider) {
    this.globalDisposableProvider = globalDisposableProvider;
    this.serviceProvider = serviceProvider;
    this.sessionTypeSourceProvider = sessionTypeSourceProvider;
    this.historyRepositoryProvider = historyRepositoryProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ContinueWatchingSource get() {
    // Five lookups in declaration order, then one module call; if the API service cannot be built,
    // the session, history and scheduler providers are not reached.
    return provideContinueWatchingSource(globalDisposableProvider.get(), serviceProvider.get(), sessionTypeSourceProvider.get(), historyRepositoryProvider.get(), schedulersProvider.get());
  }

  /**
   * Same wiring as the constructor, exposed as a static factory method.
   */
  public static ContinueWatchingModule_ProvideContinueWatchingSourceFactory create(Provider<GlobalDisposable> globalDisposableProvider, Provider<ContinueWatchingApiService> serviceProvider, Provider<SessionTypeSource> sessionTypeSourceProvider, Provider<IHistoryProgressRepository> historyRepositoryProvider, Provider<SchedulersSet> schedulersProvider) {
    return new ContinueWatchingModule_ProvideContinueWatchingSourceFactory(globalDisposableProvider, serviceProvider, sessionTypeSourceProvider, historyRepositoryProvider, schedulersProvider);
  }

  public static ContinueWatchingSource provideContinueWatchingSource(GlobalDisposable globalDisposable, ContinueWatchingApiService service, SessionTypeSource sessionTypeSource, IHistoryProgressRepository historyRepository, SchedulersSet schedulers) {
    // A null result triggers NullPointerException.
    return Preconditions.checkNotNullFromProvides(ContinueWatchingModule.provideContinueWatchingSource(globalDisposable, service, sessionTypeSource, historyRepository, schedulers));
  }
}
