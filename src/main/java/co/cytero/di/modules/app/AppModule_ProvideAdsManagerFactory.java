/*
 * Builds an IAdsManager from a UserIdProvider, a UrlPlaceholdersProcessor, a PrivacyProvider and
 * an AudioManager. The four providers are stored once, at construction. Every get call resolves
 * all four and routes them through the static provideAdsManager, which delegates to
 * AppModule.provideAdsManager and rejects a null result. Other factories in this package supply
 * some of these input types, such as the AudioManager and the UrlPlaceholdersProcessor; the
 * component decides which provider fills each slot.
 */
package co.cytero.di.modules.app;

import android.media.AudioManager;
import co.cytero.videoapp.ads.IAdsManager;
import com.powr.common.ads.UserIdProvider;
import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;
import tv.powr.privacy.PrivacyProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies IAdsManager through AppModule.provideAdsManager. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideAdsManagerFactory implements Factory<IAdsManager> {
  private final Provider<UserIdProvider> userIdProviderProvider;

  private final Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider;

  private final Provider<PrivacyProvider> privacyProviderProvider;

  private final Provider<AudioManager> audioManagerProvider;

  public AppModule_ProvideAdsManagerFactory(Provider<UserIdProvider> userIdProviderProvider, Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider, Provider<PrivacyProvider> privacyProviderProvider, Provider<AudioManager> audioManagerProvider) {
    this.userIdProviderProvider = userIdProviderProvider;
    this.urlPlaceholdersProcessorProvider = urlPlaceholdersProcessorProvider;
    this.privacyProviderProvider = privacyProviderProvider;
    this.audioManagerProvider = audioManagerProvider;
  }

  @Override
  public IAdsManager get() {
    // Nothing is held between calls, so each get repeats all four lookups in argument order,
    // starting with the UserIdProvider.
    return provideAdsManager(userIdProviderProvider.get(), urlPlaceholdersProcessorProvider.get(), privacyProviderProvider.get(), audioManagerProvider.get());
  }

  public static AppModule_ProvideAdsManagerFactory create(Provider<UserIdProvider> userIdProviderProvider, Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider, Provider<PrivacyProvider> privacyProviderProvider, Provider<AudioManager> audioManagerProvider) {
    return new AppModule_ProvideAdsManagerFactory(userIdProviderProvider, urlPlaceholdersProcessorProvider, privacyProviderProvider, audioManagerProvider);
  }

  public static IAdsManager provideAdsManager(UserIdProvider userIdProvider, UrlPlaceholdersProcessor urlPlaceholdersProcessor, PrivacyProvider privacyProvider, AudioManager audioManager) {
    // A null from AppModule.provideAdsManager becomes a NullPointerException here, at the point of
    // provision, instead of surfacing later where the manager is used.
    return Preconditions.checkNotNullFromProvides(AppModule.provideAdsManager(userIdProvider, urlPlaceholdersProcessor, privacyProvider, audioManager));
  }
}
