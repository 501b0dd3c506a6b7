/*
 * Dagger factory for the DownloadContentSourceProvider, which DeviceModule builds from the plain
 * ContentSourceProvider and the DownloadRepository. get() resolves both providers on each call and
 * hands them to the module method. The static provide method serves components that already hold
 * both instances.
 */
package tv.powr.core.di.modules.app;

import co.cytero.core.data.video.ContentSourceProvider;
import co.cytero.core.data.video.DownloadContentSourceProvider;
import tv.powr.downloads.data.repository.DownloadRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DownloadContentSourceProvider through DeviceModule.provideDownloadContentSourceProvider. It caches nothing; scoping comes from the component.
 */
public final class DeviceModule_ProvideDownloadContentSourceProviderFactory implements Factory<DownloadContentSourceProvider> {
  private final Provider<ContentSourceProvider> contentSourceProviderProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DeviceModule_ProvideDownloadContentSourceProviderFactory(Provider<ContentSourceProvider> contentSourceProviderProvider, Provider<DownloadRepository> downloadRepositoryProvider) {
    this.contentSourceProviderProvider = contentSourceProviderProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public DownloadContentSourceProvider get() {
    // The ContentSourceProvider comes from its own binding, so whatever scope that binding has
    // decides whether this is the shared instance or a new one.
    return provideDownloadContentSourceProvider(contentSourceProviderProvider.get(), downloadRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call, since it keeps the providers it was given.
   */
  public static DeviceModule_ProvideDownloadContentSourceProviderFactory create(Provider<ContentSourceProvider> contentSourceProviderProvider, Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DeviceModule_ProvideDownloadContentSourceProviderFactory(contentSourceProviderProvider, downloadRepositoryProvider);
  }

  public static DownloadContentSourceProvider provideDownloadContentSourceProvider(ContentSourceProvider contentSourceProvider, DownloadRepository downloadRepository) {
    // A null from DeviceModule throws here rather than reaching the injected class.
    return Preconditions.checkNotNullFromProvides(DeviceModule.provideDownloadContentSourceProvider(contentSourceProvider, downloadRepository));
  }
}
