/*
 * Dagger MembersInjector that fills the dependency fields of a MainActivity. injectMembers fetches
 * a value from each of ten providers and writes it through a static inject method. The first value
 * goes through BaseActivity_MembersInjector's own static method, and the rest go through methods
 * in this class that assign MainActivity fields directly. create only forwards its arguments to
 * the constructor, so both must keep the same parameter order.
 */
package co.cytero.videoapp;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.BaseActivity_MembersInjector;
import co.cytero.core.billing.BillingConfigurationProvider;
import co.cytero.core.data.auth.AnonymousUserIdProvider;
import co.cytero.di.modules.app.PlayUrlPlaceholders;
import co.cytero.videoapp.repositories.IOrientationRepository;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler;

import com.powr.common.ads.AdsPrivacyService;
import com.powr.common.ads.UserIdProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Feeds a field set by BaseActivity_MembersInjector rather than by a method of this class.
   */
  private final Provider<IOrientationRepository> orientationRepositoryProvider;

  /**
   * Each provider is asked again on every injectMembers call; whether it hands back a shared
   * instance depends on the binding's scope, not on this class.
   */
  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<TaskScheduler> taskSchedulerProvider;

  private final Provider<BillingConfigurationProvider> billingConfigurationProvider;

  private final Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider;

  private final Provider<UserIdProvider> userIdProvider;

  private final Provider<AdsPrivacyService> adsPrivacyServiceProvider;

  private final Provider<AnonymousUserIdProvider> anonymousUserIdProvider;

  /**
   * Ten providers, stored in the order given; each must match the type of the field it feeds.
   */
  public MainActivity_MembersInjector(Provider<IOrientationRepository> orientationRepositoryProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<TaskScheduler> taskSchedulerProvider,
      Provider<BillingConfigurationProvider> billingConfigurationProvider,
      Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider,
      Provider<UserIdProvider> userIdProvider,
      Provider<AdsPrivacyService> adsPrivacyServiceProvider,
      Provider<AnonymousUserIdProvider> anonymousUserIdProvider) {
    this.orientationRepositoryProvider = orientationRepositoryProvider;
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.billingConfigurationProvider = billingConfigurationProvider;
    this.urlPlaceholdersProcessorProvider = urlPlaceholdersProcessorProvider;
    this.userIdProvider = userIdProvider;
    this.adsPrivacyServiceProvider = adsPrivacyServiceProvider;
    this.anonymousUserIdProvider = anonymousUserIdProvider;
  }

  /**
   * Static factory that passes the ten providers straight to the constructor in the same order.
   */
  public static MembersInjector<MainActivity> create(
      Provider<IOrientationRepository> orientationRepositoryProvider,
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<TaskScheduler> taskSchedulerProvider,
      Provider<BillingConfigurationProvider> billingConfigurationProvider,
      Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider,
      Provider<UserIdProvider> userIdProvider,
      Provider<AdsPrivacyService> adsPrivacyServiceProvider,
      Provider<AnonymousUserIdProvider> anonymousUserIdProvider) {
    return new MainActivity_MembersInjector(orientationRepositoryProvider, mCacheRepositoryProvider, mDataRepositoryProvider, menuRouterProvider, taskSchedulerProvider, billingConfigurationProvider, urlPlaceholdersProcessorProvider, userIdProvider, adsPrivacyServiceProvider, anonymousUserIdProvider);
  }

  /**
   * Runs on an activity that already exists, so any code in MainActivity that runs before this
   * call sees these fields unassigned.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The orientation repository is handed to BaseActivity_MembersInjector's static method, so its
    // assignment follows that class's rules, not this one's.
    BaseActivity_MembersInjector.injectOrientationRepository(instance, orientationRepositoryProvider.get());
    // Values are fetched and assigned in sequence. If one get call throws, the fields before it
    // remain set and the ones after it remain unassigned.
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
    injectTaskScheduler(instance, taskSchedulerProvider.get());
    injectBillingConfigurationProvider(instance, billingConfigurationProvider.get());
    injectUrlPlaceholdersProcessor(instance, urlPlaceholdersProcessorProvider.get());
    injectUserIdProvider(instance, userIdProvider.get());
    injectAdsPrivacyService(instance, adsPrivacyServiceProvider.get());
    injectAnonymousUserIdProvider(instance, anonymousUserIdProvider.get());
  }

  /**
   * The method name mirrors the field name mCacheRepository. The field must be reachable from this
   * package, since it is assigned directly.
   */
  public static void injectMCacheRepository(MainActivity instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(MainActivity instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  /**
   * Stores the given router as is; passing null here simply leaves the field null.
   */
  public static void injectMenuRouter(MainActivity instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }

  public static void injectTaskScheduler(MainActivity instance, TaskScheduler taskScheduler) {
    instance.taskScheduler = taskScheduler;
  }

  /**
   * Can be called on its own to swap just this dependency, as can every static inject method here.
   */
  public static void injectBillingConfigurationProvider(MainActivity instance,
      BillingConfigurationProvider billingConfigurationProvider) {
    instance.billingConfigurationProvider = billingConfigurationProvider;
  }

  @PlayUrlPlaceholders
  public static void injectUrlPlaceholdersProcessor(MainActivity instance,
      UrlPlaceholdersProcessor urlPlaceholdersProcessor) {
    instance.urlPlaceholdersProcessor = urlPlaceholdersProcessor;
  }

  public static void injectUserIdProvider(MainActivity instance,
      UserIdProvider userIdProvider) {
    instance.userIdProvider = userIdProvider;
  }

  /**
   * Assigns the field directly, with no check on the value passed in.
   */
  public static void injectAdsPrivacyService(MainActivity instance,
      AdsPrivacyService adsPrivacyService) {
    instance.adsPrivacyService = adsPrivacyService;
  }

  /**
   * Last step of injectMembers, so when it runs all other listed fields, including the base
   * class's orientation repository, are already set.
   */
  public static void injectAnonymousUserIdProvider(MainActivity instance,
      AnonymousUserIdProvider anonymousUserIdProvider) {
    instance.anonymousUserIdProvider = anonymousUserIdProvider;
  }
}
