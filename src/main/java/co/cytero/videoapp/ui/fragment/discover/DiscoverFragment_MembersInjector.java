/*
 * Fills the injectable fields of a DiscoverFragment from eight Dagger providers. The constructor
 * or the static create factory captures the providers and keeps them for the injector's lifetime.
 * Each injectMembers call then takes one value from every provider and passes it to the matching
 * static setter, which writes it straight into the fragment's field. Because the setters assign
 * the fields directly, those fields cannot be private to DiscoverFragment. The setters can also be
 * called on their own to set a single field without using the providers.
 */
package co.cytero.videoapp.ui.fragment.discover;

import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.platform.TouchExplorationStateProvider;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.discover.data.ChannelDataSource;
import tv.powr.downloads.data.repository.DownloadRepository;

public final class DiscoverFragment_MembersInjector implements MembersInjector<DiscoverFragment> {
  /**
   * One provider per injected field. Each one is read only inside injectMembers, never at
   * construction time.
   */
  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<DiscoverViewModelFactory> discoverViewModelFactoryProvider;

  private final Provider<TouchExplorationStateProvider> touchExplorationStateProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  private final Provider<SessionTypeSource> sessionSourceProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<ChannelDataSource> channelDataSourceProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  /**
   * Only stores the providers and calls get on none of them, so no dependency is created until a
   * fragment is actually injected.
   */
  public DiscoverFragment_MembersInjector(Provider<IDataRepository> mDataRepositoryProvider,
      Provider<DiscoverViewModelFactory> discoverViewModelFactoryProvider,
      Provider<TouchExplorationStateProvider> touchExplorationStateProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<SessionTypeSource> sessionSourceProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ChannelDataSource> channelDataSourceProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.discoverViewModelFactoryProvider = discoverViewModelFactoryProvider;
    this.touchExplorationStateProvider = touchExplorationStateProvider;
    this.menuRouterProvider = menuRouterProvider;
    this.sessionSourceProvider = sessionSourceProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.channelDataSourceProvider = channelDataSourceProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  /**
   * Static factory with the same effect as the constructor. It takes the providers in the same
   * order as the fragment fields are injected.
   */
  public static MembersInjector<DiscoverFragment> create(Provider<IDataRepository> mDataRepositoryProvider,
      Provider<DiscoverViewModelFactory> discoverViewModelFactoryProvider,
      Provider<TouchExplorationStateProvider> touchExplorationStateProvider,
      Provider<MenuRouter> menuRouterProvider, Provider<SessionTypeSource> sessionSourceProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ChannelDataSource> channelDataSourceProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new DiscoverFragment_MembersInjector(mDataRepositoryProvider, discoverViewModelFactoryProvider, touchExplorationStateProvider, menuRouterProvider, sessionSourceProvider, downloadRepositoryProvider, channelDataSourceProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(DiscoverFragment instance) {
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectDiscoverViewModelFactory(instance, discoverViewModelFactoryProvider.get());
    injectTouchExplorationStateProvider(instance, touchExplorationStateProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
    injectSessionSource(instance, sessionSourceProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
    injectChannelDataSource(instance, channelDataSourceProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  /**
   * Overwrites whatever the field held before with the given value, null included, and performs no
   * other checks.
   */
  public static void injectMDataRepository(DiscoverFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  public static void injectDiscoverViewModelFactory(DiscoverFragment instance,
      DiscoverViewModelFactory discoverViewModelFactory) {
    instance.discoverViewModelFactory = discoverViewModelFactory;
  }

  public static void injectTouchExplorationStateProvider(DiscoverFragment instance,
      TouchExplorationStateProvider touchExplorationStateProvider) {
    instance.touchExplorationStateProvider = touchExplorationStateProvider;
  }

  public static void injectMenuRouter(DiscoverFragment instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }

  public static void injectSessionSource(DiscoverFragment instance,
      SessionTypeSource sessionSource) {
    instance.sessionSource = sessionSource;
  }

  public static void injectDownloadRepository(DiscoverFragment instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  public static void injectChannelDataSource(DiscoverFragment instance,
      ChannelDataSource channelDataSource) {
    instance.channelDataSource = channelDataSource;
  }

  public static void injectScreenAnalytics(DiscoverFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
