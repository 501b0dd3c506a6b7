/*
 * Produces the DownloadService by combining the download repository, the session type source and
 * the application settings through AppModule.provideDownloadService. get() resolves the three
 * providers on every call and passes them to the static method. The component can also call that
 * static method directly, without a factory instance. A null from the module stops injection with
 * an exception.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.auth.SessionTypeSource;
import co.cytero.videoapp.util.ApplicationSettings;
import tv.powr.downloads.data.repository.DownloadRepository;
import tv.powr.downloads.domail.DownloadService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DownloadService through AppModule.provideDownloadService. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideDownloadServiceFactory implements Factory<DownloadService> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<SessionTypeSource> sessionTypeSourceProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public AppModule_ProvideDownloadServiceFactory(Provider<DownloadRepository> downloadRepositoryProvider, Provider<SessionTypeSource> sessionTypeSourceProvider, Provider<ApplicationSettings> appSettingsProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.sessionTypeSourceProvider = sessionTypeSourceProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public DownloadService get() {
    // The providers are queried in declaration order, and AppModule.provideDownloadService runs
    // again on each call, so the service is shared only if the component scopes this binding.
    return provideDownloadService(downloadRepositoryProvider.get(), sessionTypeSourceProvider.get(), appSettingsProvider.get());
  }

  public static AppModule_ProvideDownloadServiceFactory create(Provider<DownloadRepository> downloadRepositoryProvider, Provider<SessionTypeSource> sessionTypeSourceProvider, Provider<ApplicationSettings> appSettingsProvider) {
    return new AppModule_ProvideDownloadServiceFactory(downloadRepositoryProvider, sessionTypeSourceProvider, appSettingsProvider);
  }

  public static DownloadService provideDownloadService(DownloadRepository downloadRepository, SessionTypeSource sessionTypeSource, ApplicationSettings appSettings) {
    // A null return becomes a NullPointerException here rather than a null dependency further
    // down.
    return Preconditions.checkNotNullFromProvides(AppModule.provideDownloadService(downloadRepository, sessionTypeSource, appSettings));
  }
}
