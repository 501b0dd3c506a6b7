/*
 * Assigns CategoriesLab's injected fields after construction: injectMembers() resolves the ads
 * manager, data repository and settings from their providers in that order and writes each through
 * a static setter. appSettings is package-private, so this class must share CategoriesLab's
 * package.
 */
package co.cytero.tvapp;

import co.cytero.common.data.IDataRepository;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoriesLab_MembersInjector implements MembersInjector<CategoriesLab> {
  private final Provider<IAdsManager> mAdsManagerProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public CategoriesLab_MembersInjector(
      Provider<IAdsManager> mAdsManagerProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    this.mAdsManagerProvider = mAdsManagerProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<CategoriesLab> create(
      Provider<IAdsManager> mAdsManagerProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    return new CategoriesLab_MembersInjector(
        mAdsManagerProvider, mDataRepositoryProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(CategoriesLab instance) {
    injectMAdsManager(instance, mAdsManagerProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * The static setters do no null checks; whatever value is passed is stored as is.
   */
  public static void injectMAdsManager(CategoriesLab instance, IAdsManager mAdsManager) {
    instance.mAdsManager = mAdsManager;
  }

  public static void injectMDataRepository(
      CategoriesLab instance, IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectAppSettings(CategoriesLab instance, ApplicationSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
