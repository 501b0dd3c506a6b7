/*
 * Sets the dependencies of a ChannelDetailsFragment by writing each one straight into its fields.
 * The constructor, or the equivalent static create, keeps nine Providers. injectMembers then calls
 * get on each in a fixed order and passes the value to a static setter that assigns one field. The
 * static setters can also be called on their own to set a single field without going through the
 * Providers. Because the fields are assigned directly, the target fields must be visible from this
 * package rather than private.
 */
package co.cytero.videoapp.ui.fragment.channeldetails;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.di.modules.app.ArtworkUrlPlaceholders;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import com.powr.common.ads.UserIdProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;
import tv.powr.discover.data.ChannelDataSource;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChannelDetailsFragment_MembersInjector implements MembersInjector<ChannelDetailsFragment> {
  // There is one Provider per injected field. get is called on each every time injectMembers runs,
  // so whether the fragment gets a shared object or a new one depends on how that Provider is
  // bound.
  private final Provider<ICacheRepository> mCacheRepositoryProvider;

  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<ChannelDataSource> channelDataSourceProvider;

  private final Provider<ChannelViewModelFactory> channelViewModelFactoryProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<UserIdProvider> userIdProvider;

  private final Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider;

  private final Provider<PermissionsProvider> permissionsProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  // Only stores the Providers and never calls them, so nothing is resolved until injectMembers
  // runs.
  public ChannelDetailsFragment_MembersInjector(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ChannelDataSource> channelDataSourceProvider,
      Provider<ChannelViewModelFactory> channelViewModelFactoryProvider,
      Provider<MenuRouter> menuRouterProvider,
      Provider<UserIdProvider> userIdProvider,
      Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    // The fields are final, so one injector keeps the same nine Providers for every fragment it
    // injects.
    this.mCacheRepositoryProvider = mCacheRepositoryProvider;
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.channelDataSourceProvider = channelDataSourceProvider;
    this.channelViewModelFactoryProvider = channelViewModelFactoryProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.userIdProvider = userIdProvider;
    this.urlPlaceholdersProcessorProvider = urlPlaceholdersProcessorProvider;
    this.permissionsProvider = permissionsProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  // Does the same as the constructor, but returns the injector typed as the MembersInjector
  // interface.
  public static MembersInjector<ChannelDetailsFragment> create(
      Provider<ICacheRepository> mCacheRepositoryProvider,
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ChannelDataSource> channelDataSourceProvider,
      Provider<ChannelViewModelFactory> channelViewModelFactoryProvider,
      Provider<MenuRouter> menuRouterProvider,
      Provider<UserIdProvider> userIdProvider,
      Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider,
      Provider<PermissionsProvider> permissionsProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new ChannelDetailsFragment_MembersInjector(mCacheRepositoryProvider, mDataRepositoryProvider, channelDataSourceProvider, channelViewModelFactoryProvider, menuRouterProvider, userIdProvider, urlPlaceholdersProcessorProvider, permissionsProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(ChannelDetailsFragment instance) {
    // Fields are filled in this order. If a Provider's get throws, the fields after it stay unset
    // on the instance.
    injectMCacheRepository(instance, mCacheRepositoryProvider.get());
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectChannelDataSource(instance, channelDataSourceProvider.get());
    injectChannelViewModelFactory(instance, channelViewModelFactoryProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
    injectUserIdProvider(instance, userIdProvider.get());
    injectUrlPlaceholdersProcessor(instance, urlPlaceholdersProcessorProvider.get());
    injectPermissionsProvider(instance, permissionsProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  // These are plain field assignments with no null check. Passing null leaves the field null, and
  // calling a setter later overwrites whatever injectMembers set.
  public static void injectMCacheRepository(ChannelDetailsFragment instance,
      ICacheRepository mCacheRepository) {
    instance.mCacheRepository = mCacheRepository;
  }

  public static void injectMDataRepository(ChannelDetailsFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectChannelDataSource(ChannelDetailsFragment instance,
      ChannelDataSource channelDataSource) {
    instance.channelDataSource = channelDataSource;
  }

  public static void injectChannelViewModelFactory(ChannelDetailsFragment instance,
      ChannelViewModelFactory channelViewModelFactory) {
    instance.channelViewModelFactory = channelViewModelFactory;
  }

  public static void injectMenuRouter(ChannelDetailsFragment instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }

  public static void injectUserIdProvider(ChannelDetailsFragment instance,
      UserIdProvider userIdProvider) {
    instance.userIdProvider = userIdProvider;
  }

  // The ArtworkUrlPlaceholders qualifier means the value injected here comes from the binding that
  // carries that qualifier, not from an unqualified UrlPlaceholdersProcessor.
  @ArtworkUrlPlaceholders
  public static void injectUrlPlaceholdersProcessor(ChannelDetailsFragment instance,
      UrlPlaceholdersProcessor urlPlaceholdersProcessor) {
    instance.urlPlaceholdersProcessor = urlPlaceholdersProcessor;
  }

  public static void injectPermissionsProvider(ChannelDetailsFragment instance,
      PermissionsProvider permissionsProvider) {
    instance.permissionsProvider = permissionsProvider;
  }

  public static void injectScreenAnalytics(ChannelDetailsFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
