/*
 * Fills the activity's three injected fields from providers. Each injectMembers call takes one
 * value from each provider, in field order, and passes it to a static setter that assigns it
 * straight to the field.
 */
package co.cytero.tvapp.ui;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.videoapp.ads.IAdsManager;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's three injected fields directly. appSettings is package-private, so this
 * class has to stay in co.cytero.tvapp.ui.
 */
public final class VideoExampleActivity_MembersInjector
    implements MembersInjector<VideoExampleActivity> {
  /**
   * Providers are held instead of values, so a value is requested again on every injectMembers
   * call.
   */
  private final Provider<IAdsManager> adsManagerProvider;

  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public VideoExampleActivity_MembersInjector(
      Provider<IAdsManager> adsManagerProvider,
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    this.adsManagerProvider = adsManagerProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<VideoExampleActivity> create(
      Provider<IAdsManager> adsManagerProvider,
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    return new VideoExampleActivity_MembersInjector(
        adsManagerProvider, cacheRepositoryProvider, appSettingsProvider);
  }

  /**
   * A provider that throws stops the sequence, leaving earlier fields set and later ones
   * unchanged.
   */
  @Override
  public void injectMembers(VideoExampleActivity instance) {
    injectAdsManager(instance, adsManagerProvider.get());
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * Plain assignments with no checks: null is stored as is, and repeat calls overwrite the
   * previous value.
   */
  public static void injectAdsManager(VideoExampleActivity instance, IAdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectCacheRepository(
      VideoExampleActivity instance, ICacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectAppSettings(
      VideoExampleActivity instance, ApplicationSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
