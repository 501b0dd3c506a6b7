/*
 * Builds a DownloadRepository from five dependencies: a Context, a DownloadsResultNotifier, a
 * PowrDownloadManager, a SchedulersSet and a GlobalDisposable. The component passes in one
 * provider per dependency through create or the constructor. Each get call then asks every
 * provider for its value and passes the five values to the static downloadRepository, which calls
 * AppModule.downloadRepository and checks the result for null. Code that already holds the five
 * objects can call the static method directly, without a factory.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.extenstions.rx2.GlobalDisposable;
import tv.powr.downloads.PowrDownloadManager;
import tv.powr.downloads.data.repository.DownloadRepository;
import tv.powr.downloads.domail.notifier.DownloadsResultNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DownloadRepository through AppModule.downloadRepository. It caches nothing; scoping comes from the component.
 */
public final class AppModule_DownloadRepositoryFactory implements Factory<DownloadRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadsResultNotifier> downloadsResultNotifierProvider;

  private final Provider<PowrDownloadManager> downloadManagerProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<GlobalDisposable> globalDisposableProvider;

  public AppModule_DownloadRepositoryFactory(Provider<Context> contextProvider, Provider<DownloadsResultNotifier> downloadsResultNotifierProvider, Provider<PowrDownloadManager> downloadManagerProvider, Provider<SchedulersSet> schedulersProvider, Provider<GlobalDisposable> globalDisposableProvider) {
    this.contextProvider = contextProvider;
    this.downloadsResultNotifierProvider = downloadsResultNotifierProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.globalDisposableProvider = globalDisposableProvider;
  }

  @Override
  public DownloadRepository get() {
    // Java evaluates arguments left to right, so the Context is requested first and the
    // GlobalDisposable last. If a provider throws, the providers after it are not asked and no
    // repository is built.
    return downloadRepository(contextProvider.get(), downloadsResultNotifierProvider.get(), downloadManagerProvider.get(), schedulersProvider.get(), globalDisposableProvider.get());
  }

  /**
   * Each call makes a new factory, so two calls give two factories over the same providers.
   */
  public static AppModule_DownloadRepositoryFactory create(Provider<Context> contextProvider, Provider<DownloadsResultNotifier> downloadsResultNotifierProvider, Provider<PowrDownloadManager> downloadManagerProvider, Provider<SchedulersSet> schedulersProvider, Provider<GlobalDisposable> globalDisposableProvider) {
    return new AppModule_DownloadRepositoryFactory(contextProvider, downloadsResultNotifierProvider, downloadManagerProvider, schedulersProvider, globalDisposableProvider);
  }

  public static DownloadRepository downloadRepository(Context context, DownloadsResultNotifier downloadsResultNotifier, PowrDownloadManager downloadManager, SchedulersSet schedulers, GlobalDisposable globalDisposable) {
    return Preconditions.checkNotNullFromProvides(AppModule.downloadRepository(context, downloadsResultNotifier, downloadManager, schedulers, globalDisposable));
  }
}
