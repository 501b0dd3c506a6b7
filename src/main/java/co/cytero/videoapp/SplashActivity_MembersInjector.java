/*
 * Fills SplashActivity's injected fields from Dagger providers. The constructor or create stores
 * one Provider per dependency. injectMembers then calls get on each provider and assigns the
 * result. It sets the orientation repository through BaseActivity's injector first, then the
 * splash fields in declaration order. Each static inject method assigns one field, so a field can
 * also be set alone.
 */
package co.cytero.videoapp;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.BaseActivity_MembersInjector;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.core.data.ApplicationInitializer;
import co.cytero.videoapp.repositories.IOrientationRepository;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.privacy.didomi.DidomiProvider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  /**
   * Serves the orientation repository field that BaseActivity declares, not a field of
   * SplashActivity itself.
   */
  private final Provider<IOrientationRepository> orientationRepositoryProvider;

  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<ISubscriptionRepository> mSubscriptionRepositoryProvider;

  private final Provider<ApplicationInitializer> applicationInitializerProvider;

  private final Provider<IHistoryProgressRepository> mHistoryProgressRepositoryProvider;

  private final Provider<BillingConfigurationProvider> billingConfigurationProvider;

  private final Provider<DidomiProvider> didomiProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  /**
   * Parameter order matches create, and callers must pass the providers in exactly this order.
   */
  public SplashActivity_MembersInjector(
      Provider<IOrientationRepository> orientationRepositoryProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ISubscriptionRepository> mSubscriptionRepositoryProvider,
      Provider<ApplicationInitializer> applicationInitializerProvider,
      Provider<IHistoryProgressRepository> mHistoryProgressRepositoryProvider,
      Provider<BillingConfigurationProvider> billingConfigurationProvider,
      Provider<DidomiProvider> didomiProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    this.orientationRepositoryProvider = orientationRepositoryProvider;
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.mSubscriptionRepositoryProvider = mSubscriptionRepositoryProvider;
    this.applicationInitializerProvider = applicationInitializerProvider;
    this.mHistoryProgressRepositoryProvider = mHistoryProgressRepositoryProvider;
    this.billingConfigurationProvider = billingConfigurationProvider;
    this.didomiProvider = didomiProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<SplashActivity> create(
      Provider<IOrientationRepository> orientationRepositoryProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ISubscriptionRepository> mSubscriptionRepositoryProvider,
      Provider<ApplicationInitializer> applicationInitializerProvider,
      Provider<IHistoryProgressRepository> mHistoryProgressRepositoryProvider,
      Provider<BillingConfigurationProvider> billingConfigurationProvider,
      Provider<DidomiProvider> didomiProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    return new SplashActivity_MembersInjector(orientationRepositoryProvider, mCacheRepositoryProvider, mDataRepositoryProvider, mSubscriptionRepositoryProvider, applicationInitializerProvider, mHistoryProgressRepositoryProvider, billingConfigurationProvider, didomiProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Each injection calls get once per provider, so whether instances are shared depends on the
    // component's bindings.
    BaseActivity_MembersInjector.injectOrientationRepository(instance, orientationRepositoryProvider.get());
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectMSubscriptionRepository(instance, mSubscriptionRepositoryProvider.get());
    injectApplicationInitializer(instance, applicationInitializerProvider.get());
    injectMHistoryProgressRepository(instance, mHistoryProgressRepositoryProvider.get());
    injectBillingConfigurationProvider(instance, billingConfigurationProvider.get());
    injectDidomiProvider(instance, didomiProvider.get());
    injectAppSettings(instance, appSettingsProvider.get());
  }

  /**
   * Writes the field directly, which needs it to be non-private. The repository fields are public,
   * while billingConfigurationProvider, didomiProvider and appSettings are package-private, which
   * works because this class shares SplashActivity's package.
   */
  public static void injectMCacheRepository(SplashActivity instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(SplashActivity instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectMSubscriptionRepository(SplashActivity instance,
      ISubscriptionRepository mSubscriptionRepository) {
    instance.mSubscriptionRepository = mSubscriptionRepository;
  }

  public static void injectApplicationInitializer(SplashActivity instance,
      ApplicationInitializer applicationInitializer) {
    instance.applicationInitializer = applicationInitializer;
  }

  public static void injectMHistoryProgressRepository(SplashActivity instance,
      IHistoryProgressRepository mHistoryProgressRepository) {
    instance.mHistoryProgressRepository = mHistoryProgressRepository;
  }

  /**
   * One of the package-private fields, reachable only from this package.
   */
  public static void injectBillingConfigurationProvider(SplashActivity instance,
      BillingConfigurationProvider billingConfigurationProvider) {
    instance.billingConfigurationProvider = billingConfigurationProvider;
  }

  public static void injectDidomiProvider(SplashActivity instance, DidomiProvider didomiProvider) {
    instance.didomiProvider = didomiProvider;
  }

  /**
   * Sets the settings that openApp reads to decide whether to send an anonymous user to the
   * welcome screen.
   */
  public static void injectAppSettings(SplashActivity instance, ApplicationSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
