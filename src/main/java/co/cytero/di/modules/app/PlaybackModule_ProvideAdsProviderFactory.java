/*
 * Builds the AdsProvider by taking one value from each of five injected providers and passing them
 * to PlaybackModule.provideAdsProvider. The constructor only stores the providers and resolves
 * nothing. Each get() call resolves all five again and calls the module method anew, so the
 * factory keeps no instance between calls. The static provideAdsProvider lets a caller that
 * already holds the five dependencies skip the Provider layer.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.ConsumerProvider;
import co.cytero.core.data.playback.ads.AdsProvider;
import co.cytero.videoapp.ads.url.AdsUrlBuilderFactory;

import com.powr.common.ads.UserIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.core.data.playback.url.UrlPlaceholdersProcessor;
import tv.powr.privacy.PrivacyProvider;

public final class PlaybackModule_ProvideAdsProviderFactory implements Factory<AdsProvider> {
  /**
   * The dependency sources are kept unresolved and are only queried inside get().
   */
  private final Provider<ConsumerProvider> consumerProvider;

  private final Provider<AdsUrlBuilderFactory> adsUrlBuilderFactoryProvider;

  private final Provider<UserIdProvider> userIdProvider;

  private final Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider;

  private final Provider<PrivacyProvider> privacyProvider;

  public PlaybackModule_ProvideAdsProviderFactory(
      Provider<ConsumerProvider> consumerProvider,
      Provider<AdsUrlBuilderFactory> adsUrlBuilderFactoryProvider,
      Provider<UserIdProvider> userIdProvider,
      Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider,
      Provider<PrivacyProvider> privacyProvider) {
    this.consumerProvider = consumerProvider;
    this.adsUrlBuilderFactoryProvider = adsUrlBuilderFactoryProvider;
    this.userIdProvider = userIdProvider;
    this.urlPlaceholdersProcessorProvider = urlPlaceholdersProcessorProvider;
    this.privacyProvider = privacyProvider;
  }

  @Override
  public AdsProvider get() {
    // Java evaluates arguments left to right, so the providers are queried in this order:
    // consumer, URL builder factory, user id, placeholder processor, privacy. If one throws, the
    // providers after it are never queried and no AdsProvider is built.
    return provideAdsProvider(consumerProvider.get(), adsUrlBuilderFactoryProvider.get(), userIdProvider.get(), urlPlaceholdersProcessorProvider.get(), privacyProvider.get());
  }

  public static PlaybackModule_ProvideAdsProviderFactory create(
      Provider<ConsumerProvider> consumerProvider,
      Provider<AdsUrlBuilderFactory> adsUrlBuilderFactoryProvider,
      Provider<UserIdProvider> userIdProvider,
      Provider<UrlPlaceholdersProcessor> urlPlaceholdersProcessorProvider,
      Provider<PrivacyProvider> privacyProvider) {
    // This returns a new factory on every call, unlike the dependency-free factories with their
    // shared holder instance, because each instance must keep its own five providers.
    return new PlaybackModule_ProvideAdsProviderFactory(consumerProvider, adsUrlBuilderFactoryProvider, userIdProvider, urlPlaceholdersProcessorProvider, privacyProvider);
  }

  public static AdsProvider provideAdsProvider(ConsumerProvider consumerProvider,
      AdsUrlBuilderFactory adsUrlBuilderFactory, UserIdProvider userIdProvider,
      UrlPlaceholdersProcessor urlPlaceholdersProcessor, PrivacyProvider privacyProvider) {
    // A null result from PlaybackModule.provideAdsProvider makes checkNotNullFromProvides throw
    // instead of passing null on to the component.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideAdsProvider(consumerProvider, adsUrlBuilderFactory, userIdProvider, urlPlaceholdersProcessor, privacyProvider));
  }
}
