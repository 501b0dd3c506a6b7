/*
 * Builds a ChannelDataSource from the data repository, the download repository and string
 * resources. get() resolves the three providers in that order and hands them to the static
 * channelDataSource. That method calls AppModule and throws NullPointerException if AppModule
 * returns null. create and the constructor do the same, and neither resolves anything.
 */
package co.cytero.di.modules.app;

import co.cytero.common.data.IDataRepository;
import co.cytero.core.data.platform.StringResources;
import tv.powr.discover.data.ChannelDataSource;
import tv.powr.downloads.data.repository.DownloadRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ChannelDataSource through AppModule.channelDataSource. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ChannelDataSourceFactory implements Factory<ChannelDataSource> {
  /**
   * Held as providers, so the repositories are fetched only when a ChannelDataSource is requested.
   */
  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<StringResources> stringResourcesProvider;

  public AppModule_ChannelDataSourceFactory(Provider<IDataRepository> dataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<StringResources> stringResourcesProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public ChannelDataSource get() {
    return channelDataSource(dataRepositoryProvider.get(), downloadRepositoryProvider.get(), stringResourcesProvider.get());
  }

  public static AppModule_ChannelDataSourceFactory create(Provider<IDataRepository> dataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<StringResources> stringResourcesProvider) {
    return new AppModule_ChannelDataSourceFactory(dataRepositoryProvider, downloadRepositoryProvider, stringResourcesProvider);
  }

  public static ChannelDataSource channelDataSource(IDataRepository dataRepository, DownloadRepository downloadRepository, StringResources stringResources) {
    // Callable directly when the three values are already at hand, bypassing the providers.
    return Preconditions.checkNotNullFromProvides(AppModule.channelDataSource(dataRepository, downloadRepository, stringResources));
  }
}
