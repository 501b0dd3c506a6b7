/*
 * Builds the ContextMenuDownloadManager from the download repository and a ConsumerProvider. get()
 * resolves both providers and passes them to the static contextMenuDownloadManager, which calls
 * AppModule and rejects a null result with NullPointerException.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.ConsumerProvider;
import tv.powr.downloads.data.repository.DownloadRepository;
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ContextMenuDownloadManager through AppModule.contextMenuDownloadManager. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ContextMenuDownloadManagerFactory implements Factory<ContextMenuDownloadManager> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<ConsumerProvider> consumerProviderProvider;

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public AppModule_ContextMenuDownloadManagerFactory(Provider<DownloadRepository> downloadRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.consumerProviderProvider = consumerProviderProvider;
  }

  @Override
  public ContextMenuDownloadManager get() {
    // The download repository is resolved before the consumer provider; if it throws, the consumer
    // provider is never queried.
    return contextMenuDownloadManager(downloadRepositoryProvider.get(), consumerProviderProvider.get());
  }

  public static AppModule_ContextMenuDownloadManagerFactory create(Provider<DownloadRepository> downloadRepositoryProvider, Provider<ConsumerProvider> consumerProviderProvider) {
    // Static entry point that does the same as the constructor, for wiring code that holds
    // providers.
    return new AppModule_ContextMenuDownloadManagerFactory(downloadRepositoryProvider, consumerProviderProvider);
  }

  public static ContextMenuDownloadManager contextMenuDownloadManager(DownloadRepository downloadRepository, ConsumerProvider consumerProvider) {
    // The module result is checked for null before it is returned.
    return Preconditions.checkNotNullFromProvides(AppModule.contextMenuDownloadManager(downloadRepository, consumerProvider));
  }
}
