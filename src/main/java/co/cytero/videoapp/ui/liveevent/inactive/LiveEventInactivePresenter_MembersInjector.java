/*
 * Fills the five dependency fields of a LiveEventInactivePresenter from Dagger providers. A
 * container builds the injector through create, which keeps one Provider per dependency, and later
 * calls injectMembers on a presenter that already exists. Each injectMembers call asks every
 * provider for a value, so the providers' scoping decides whether presenters share instances. The
 * static inject methods each set one field directly from a value the caller already holds.
 */
package co.cytero.videoapp.ui.liveevent.inactive;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.PrepareManager;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveEventInactivePresenter_MembersInjector implements MembersInjector<LiveEventInactivePresenter> {
  /**
   * Supplies the cache repository; get is called once per injectMembers call, not when the
   * injector is built.
   */
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  private final Provider<PrepareManager> prepareManagerProvider;

  private final Provider<BillingConfigurationProvider> billingConfigProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * Only stores the providers without calling them, so no dependency is resolved until
   * injectMembers runs.
   */
  public LiveEventInactivePresenter_MembersInjector(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<PrepareManager> prepareManagerProvider,
      Provider<BillingConfigurationProvider> billingConfigProvider,
      Provider<ApplicationSettings> appSettingsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.prepareManagerProvider = prepareManagerProvider;
    this.billingConfigProvider = billingConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Static factory equivalent to the constructor; it hands the injector back typed as
   * MembersInjector.
   */
  public static MembersInjector<LiveEventInactivePresenter> create(
      Provider<ICacheRepository> cacheRepositoryProvider,
      Provider<PrepareManager> prepareManagerProvider,
      Provider<BillingConfigurationProvider> billingConfigProvider,
      Provider<ApplicationSettings> appSettingsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new LiveEventInactivePresenter_MembersInjector(
        cacheRepositoryProvider,
        prepareManagerProvider,
        billingConfigProvider,
        appSettingsProvider,
        screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(LiveEventInactivePresenter instance) {
    // Fields are assigned in this order, so if a provider throws, the fields above it are already
    // set and those below keep their previous values.
    instance.cacheRepository = cacheRepositoryProvider.get();
    instance.prepareManager = prepareManagerProvider.get();
    instance.billingConfigProvider = billingConfigProvider.get();
    instance.appSettings = appSettingsProvider.get();
    instance.screenAnalytics = screenAnalyticsProvider.get();
  }

  /**
   * Writes the given value as is, without a provider; the four static methods below do the same
   * for their own fields.
   */
  public static void injectCacheRepository(
      LiveEventInactivePresenter instance, ICacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectPrepareManager(
      LiveEventInactivePresenter instance, PrepareManager prepareManager) {
    instance.prepareManager = prepareManager;
  }

  public static void injectBillingConfigProvider(
      LiveEventInactivePresenter instance,
      BillingConfigurationProvider billingConfigProvider) {
    instance.billingConfigProvider = billingConfigProvider;
  }

  public static void injectAppSettings(
      LiveEventInactivePresenter instance, ApplicationSettings appSettings) {
    instance.appSettings = appSettings;
  }

  public static void injectScreenAnalytics(
      LiveEventInactivePresenter instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
