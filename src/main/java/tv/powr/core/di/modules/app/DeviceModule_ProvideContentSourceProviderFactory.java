/*
 * Dagger factory that builds a ContentSourceProvider from six dependencies: the play URL API
 * service, user id provider, URL placeholder processor, Context, privacy provider and app
 * settings. The component hands it one Provider for each; get() resolves all six and passes them
 * to DeviceModule.provideContentSourceProvider. The static provide method lets a component that
 * already holds the instances call the module directly. A null result throws instead of being
 * returned.
 */
package tv.powr.core.di.modules.app;

import android.content.Context;
import co.cytero.core.data.network.service.PlayUrlApiService;
import co.cytero.core.data.video.ContentSourceProvider;
import co.cytero.videoapp.util.ApplicationSettings;
import com.powr.common.ads.UserIdProvider;
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;
import tv.powr.privacy.PrivacyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ContentSourceProvider through DeviceModule.provideContentSourceProvider. It caches nothing; scoping comes from the component.
 */
public final class DeviceModule_ProvideContentSourceProviderFactory implements Factory<ContentSourceProvider> {
  /**
   * Dependencies are held as Providers and resolved only in get(), so building this factory
   * creates none of them.
   */
  private final Provider<PlayUrlApiService> playUrlApiServiceProvider;

  private final Provider<UserIdProvider> userIdProviderProvider;

  private final Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PrivacyProvider> privacyProviderProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public DeviceModule_ProvideContentSourceProviderFactory(Provider<PlayUrlApiService> playUrlApiServiceProvider, Provider<UserIdProvider> userIdProviderProvider, Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider, Provider<Context> contextProvider, Provider<PrivacyProvider> privacyProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    this.playUrlApiServiceProvider = playUrlApiServiceProvider;
    this.userIdProviderProvider = userIdProviderProvider;
    this.urlPlaceholdersProcessorProvider = urlPlaceholdersProcessorProvider;
    this.contextProvider = contextProvider;
    this.privacyProviderProvider = privacyProviderProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public ContentSourceProvider get() {
    // Each call to get() asks every provider again, so an unscoped dependency gives a new instance
    // per call. The argument order matches the DeviceModule parameters.
    return provideContentSourceProvider(playUrlApiServiceProvider.get(), userIdProviderProvider.get(), urlPlaceholdersProcessorProvider.get(), contextProvider.get(), privacyProviderProvider.get(), appSettingsProvider.get());
  }

  /**
   * Unlike the factories without dependencies, this one holds per-component providers, so each
   * create() builds a new factory.
   */
  public static DeviceModule_ProvideContentSourceProviderFactory create(Provider<PlayUrlApiService> playUrlApiServiceProvider, Provider<UserIdProvider> userIdProviderProvider, Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider, Provider<Context> contextProvider, Provider<PrivacyProvider> privacyProviderProvider, Provider<ApplicationSettings> appSettingsProvider) {
    return new DeviceModule_ProvideContentSourceProviderFactory(playUrlApiServiceProvider, userIdProviderProvider, urlPlaceholdersProcessorProvider, contextProvider, privacyProviderProvider, appSettingsProvider);
  }

  public static ContentSourceProvider provideContentSourceProvider(PlayUrlApiService playUrlApiService, UserIdProvider userIdProvider, UrlPlaceholdersProcessor urlPlaceholdersProcessor, Context context, PrivacyProvider privacyProvider, ApplicationSettings appSettings) {
    // Throws if the module method returns null.
    return Preconditions.checkNotNullFromProvides(DeviceModule.provideContentSourceProvider(playUrlApiService, userIdProvider, urlPlaceholdersProcessor, context, privacyProvider, appSettings));
  }
}
