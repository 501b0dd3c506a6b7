/*
 * Builds a WatchLaterSource from a GlobalDisposable, a WatchLaterApiService and a
 * SessionTypeSource through WatchLaterModule.provideWatchLaterSource. Its API-service input has
 * the type that WatchLaterModule_ProvideApiServiceFactory produces, and its output has the type
 * the processor factory consumes.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.network.service.WatchLaterApiService;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies WatchLaterSource through WatchLaterModule.provideWatchLaterSource. It caches nothing; scoping comes from the component.
 */
public final class WatchLaterModule_ProvideWatchLaterSourceFactory implements Factory<WatchLaterSource> {
  private final Provider<GlobalDisposable> globalDisposableProvider;

  private final Provider<WatchLaterApiService> apiServiceProvider;

  /**
   * Passed third, after the disposable and the API service.
   */
  private final Provider<SessionTypeSource> sessionSourceProvider;

  public WatchLaterModule_ProvideWatchLaterSourceFactory(Provider<GlobalDisposable> globalDisposableProvider, Provider<WatchLaterApiService> apiServiceProvider, Provider<SessionTypeSource> sessionSourceProvider) {
    this.globalDisposableProvider = globalDisposableProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.sessionSourceProvider = sessionSourceProvider;
  }

  @Override
  public WatchLaterSource get() {
    // Resolves all three providers on each get, in the module method's parameter order.
    return provideWatchLaterSource(globalDisposableProvider.get(), apiServiceProvider.get(), sessionSourceProvider.get());
  }

  public static WatchLaterModule_ProvideWatchLaterSourceFactory create(Provider<GlobalDisposable> globalDisposableProvider, Provider<WatchLaterApiService> apiServiceProvider, Provider<SessionTypeSource> sessionSourceProvider) {
    // Allocates a new factory per call around the supplied providers.
    return new WatchLaterModule_ProvideWatchLaterSourceFactory(globalDisposableProvider, apiServiceProvider, sessionSourceProvider);
  }

  public static WatchLaterSource provideWatchLaterSource(GlobalDisposable globalDisposable, WatchLaterApiService apiService, SessionTypeSource sessionSource) {
    // Throws NullPointerException if WatchLaterModule returns null.
    return Preconditions.checkNotNullFromProvides(WatchLaterModule.provideWatchLaterSource(globalDisposable, apiService, sessionSource));
  }
}
