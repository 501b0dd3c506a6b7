/*
 * Builds a CategoriesLab from an IAdsManager, an IDataRepository and ApplicationSettings. get
 * resolves the three providers in that order and passes the values to the static
 * provideCategoriesLab, which calls AppModule.provideCategoriesLab and rejects null. Each input is
 * a type that another factory in this package produces, so building a CategoriesLab may call those
 * factories through the component's providers.
 */
package co.cytero.di.modules.app;

import co.cytero.common.data.IDataRepository;
import co.cytero.tvapp.CategoriesLab;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CategoriesLab through AppModule.provideCategoriesLab. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideCategoriesLabFactory implements Factory<CategoriesLab> {
  private final Provider<IAdsManager> adsManagerProvider;

  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public AppModule_ProvideCategoriesLabFactory(Provider<IAdsManager> adsManagerProvider, Provider<IDataRepository> dataRepositoryProvider, Provider<ApplicationSettings> appSettingsProvider) {
    this.adsManagerProvider = adsManagerProvider;
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public CategoriesLab get() {
    // Resolution runs left to right, so if the ads manager lookup fails, the data repository and
    // settings are never requested.
    return provideCategoriesLab(adsManagerProvider.get(), dataRepositoryProvider.get(), appSettingsProvider.get());
  }

  public static AppModule_ProvideCategoriesLabFactory create(Provider<IAdsManager> adsManagerProvider, Provider<IDataRepository> dataRepositoryProvider, Provider<ApplicationSettings> appSettingsProvider) {
    return new AppModule_ProvideCategoriesLabFactory(adsManagerProvider, dataRepositoryProvider, appSettingsProvider);
  }

  public static CategoriesLab provideCategoriesLab(IAdsManager adsManager, IDataRepository dataRepository, ApplicationSettings appSettings) {
    // A null result from the module method throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.provideCategoriesLab(adsManager, dataRepository, appSettings));
  }
}
