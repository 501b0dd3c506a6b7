/*
 * Wires the twelve collaborators that ContextMenuModule.provideMenuRouter needs into one
 * MenuRouter: the Android Context, the GlobalDisposable, the sharing, string, watch-later,
 * session, permission, settings and history-progress dependencies, the continue-watching removal
 * service and two download types. Each sits behind its own Provider, and get() resolves all twelve
 * in parameter order before making a single module call. The RemoveFromContinueWatchingService it
 * takes is the type built by ContextMenuModule_ProvideRemoveFromContinueWatchingServiceFactory,
 * and the resulting MenuRouter feeds ContextMenuModule_ProvideMenuControllerFactory.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.data.PermissionsProvider;
import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.core.data.continuewatching.RemoveFromContinueWatchingService;
import co.cytero.core.data.platform.StringResources;
import co.cytero.core.data.video.ShareUrlProvider;
import co.cytero.core.data.watchlater.WatchLaterSource;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.util.ApplicationSettings;
import tv.powr.downloads.domail.DownloadService;
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MenuRouter through ContextMenuModule.provideMenuRouter. It caches nothing; scoping comes from the component.
 */
public final class ContextMenuModule_ProvideMenuRouterFactory implements Factory<MenuRouter> {
  /**
   * Android Context, passed first to the module method; which Context it is depends on how the
   * component binds it.
   */
  private final Provider<Context> contextProvider;

  /**
   * The GlobalDisposable type is also injected into the TaskScheduler,
   * RemoveFromContinueWatchingService and ContinueWatchingSource factories in this package.
   */
  private final Provider<GlobalDisposable> globalDisposableProvider;

  private final Provider<ShareUrlProvider> shareUrlProviderProvider;

  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<WatchLaterSource> watchLaterSourceProvider;

  private final Provider<SessionTypeSource> sessionSourceProvider;

  private final Provider<PermissionsProvider> permissionsProviderProvider;

  private final Provider<ApplicationSettings> applicationSettingsProvider;

  /**
   * The router receives this repository directly, and RemoveFromContinueWatchingService is built
   * from the same type, so both can end up sharing one instance if the component scopes it.
   */
  private final Provider<IHistoryProgressRepository> historyProgressProvider;

  private final Provider<RemoveFromContinueWatchingService> removeFromContinueWatchingServiceProvider;

  /**
   * This download manager and the DownloadService below come from the downloads packages, and
   * get() resolves both on every call like the rest.
   */
  private final Provider<ContextMenuDownloadManager> contextMenuDownloadManagerProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  /**
   * Assignments only. create() takes the parameters in this order and get() repeats the module
   * method's order. All twelve types are distinct, so a swapped argument in any of these lists
   * fails to compile and is never silently passed into the wrong slot.
   */
  public ContextMenuModule_ProvideMenuRouterFactory(Provider<Context> contextProvider, Provider<GlobalDisposable> globalDisposableProvider, Provider<ShareUrlProvider> shareUrlProviderProvider, Provider<StringResources> stringResourcesProvider, Provider<WatchLaterSource> watchLaterSourceProvider, Provider<SessionTypeSource> sessionSourceProvider, Provider<PermissionsProvider> permissionsProviderProvider, Provider<ApplicationSettings> applicationSettingsProvider, Provider<IHistoryProgressRepository> historyProgressProvider, Provider<RemoveFromContinueWatchingService> removeFromContinueWatchingServiceProvider, Provider<ContextMenuDownloadManager> contextMenuDownloadManagerProvider, Provider<DownloadService> downloadServiceProvider) {
    this.contextProvider = contextProvider;
    this.globalDisposableProvider = globalDisposableProvider;
    this.shareUrlProviderProvider = shareUrlProviderProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.watchLaterSourceProvider = watchLaterSourceProvider;
    this.sessionSourceProvider = sessionSourceProvider;
    this.permissionsProviderProvider = permissionsProviderProvider;
    this.applicationSettingsProvider = applicationSettingsProvider;
    this.historyProgressProvider = historyProgressProvider;
    this.removeFromContinueWatchingServiceProvider = removeFromContinueWatchingServiceProvider;
    this.contextMenuDownloadManagerProvider = contextMenuDownloadManagerProvider;
    this.downloadServiceProvider = downloadServiceProvider;
  }

  @Override
  public MenuRouter get() {
    // Twelve get() calls run in sequence, Context first and DownloadService last; if, say, the
    // watch-later provider throws, the session, permissions and later providers are never asked
    // and no MenuRouter is made.
    return provideMenuRouter(contextProvider.get(), globalDisposableProvider.get(), shareUrlProviderProvider.get(), stringResourcesProvider.get(), watchLaterSourceProvider.get(), sessionSourceProvider.get(), permissionsProviderProvider.get(), applicationSettingsProvider.get(), historyProgressProvider.get(), removeFromContinueWatchingServiceProvider.get(), contextMenuDownloadManagerProvider.get(), downloadServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same twelve providers in the same order.
   */
  public static ContextMenuModule_ProvideMenuRouterFactory create(Provider<Context> contextProvider, Provider<GlobalDisposable> globalDisposableProvider, Provider<ShareUrlProvider> shareUrlProviderProvider, Provider<StringResources> stringResourcesProvider, Provider<WatchLaterSource> watchLaterSourceProvider, Provider<SessionTypeSource> sessionSourceProvider, Provider<PermissionsProvider> permissionsProviderProvider, Provider<ApplicationSettings> applicationSettingsProvider, Provider<IHistoryProgressRepository> historyProgressProvider, Provider<RemoveFromContinueWatchingService> removeFromContinueWatchingServiceProvider, Provider<ContextMenuDownloadManager> contextMenuDownloadManagerProvider, Provider<DownloadService> downloadServiceProvider) {
    return new ContextMenuModule_ProvideMenuRouterFactory(contextProvider, globalDisposableProvider, shareUrlProviderProvider, stringResourcesProvider, watchLaterSourceProvider, sessionSourceProvider, permissionsProviderProvider, applicationSettingsProvider, historyProgressProvider, removeFromContinueWatchingServiceProvider, contextMenuDownloadManagerProvider, downloadServiceProvider);
  }

  public static MenuRouter provideMenuRouter(Context context, GlobalDisposable globalDisposable, ShareUrlProvider shareUrlProvider, StringResources stringResources, WatchLaterSource watchLaterSource, SessionTypeSource sessionSource, PermissionsProvider permissionsProvider, ApplicationSettings applicationSettings, IHistoryProgressRepository historyProgress, RemoveFromContinueWatchingService removeFromContinueWatchingService, ContextMenuDownloadManager contextMenuDownloadManager, DownloadService downloadService) {
    // Forwards the already resolved objects untouched and throws NullPointerException if the
    // module returns null.
    return Preconditions.checkNotNullFromProvides(ContextMenuModule.provideMenuRouter(context, globalDisposable, shareUrlProvider, stringResources, watchLaterSource, sessionSource, permissionsProvider, applicationSettings, historyProgress, removeFromContinueWatchingService, contextMenuDownloadManager, downloadService));
  }
}
