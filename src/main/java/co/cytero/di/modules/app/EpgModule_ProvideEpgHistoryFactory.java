/*
 * Produces EpgHistory from the EpgApiService and the GlobalDisposable through
 * EpgModule.provideEpgHistory. The EpgApiService comes from the EPG API service factory, so one
 * get() can reach down to the Context, CyteroApi, microsite provider and pipelines.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.epg.EpgApiService;
import co.cytero.core.data.epg.EpgHistory;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies EpgHistory through EpgModule.provideEpgHistory. It caches nothing; scoping comes from the component.
 */
public final class EpgModule_ProvideEpgHistoryFactory implements Factory<EpgHistory> {
  private final Provider<EpgApiService> apiProvider;

  /**
   * The context-menu and continue-watching factories also receive this GlobalDisposable type.
   */
  private final Provider<GlobalDisposable> disposableProvider;

  public EpgModule_ProvideEpgHistoryFactory(Provider<EpgApiService> apiProvider, Provider<GlobalDisposable> disposableProvider) {
    this.apiProvider = apiProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public EpgHistory get() {
    // Resolves the API service before the disposable, then makes one module call.
    return provideEpgHistory(apiProvider.get(), disposableProvider.get());
  }

  public static EpgModule_ProvideEpgHistoryFactory create(Provider<EpgApiService> apiProvider, Provider<GlobalDisposable> disposableProvider) {
    return new EpgModule_ProvideEpgHistoryFactory(apiProvider, disposableProvider);
  }

  public static EpgHistory provideEpgHistory(EpgApiService api, GlobalDisposable disposable) {
    // NullPointerException if EpgModule.provideEpgHistory returns null.
    return Preconditions.checkNotNullFromProvides(EpgModule.provideEpgHistory(api, disposable));
  }
}
