/*
 * Supplies the AdsUrlBuilderFactory through the dependency-free
 * PlaybackModule.provideAdsUrlBuilderFactory. A lazily created shared factory instance handles
 * every request.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.ads.url.AdsUrlBuilderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackModule_ProvideAdsUrlBuilderFactoryFactory implements Factory<AdsUrlBuilderFactory> {
  @Override
  public AdsUrlBuilderFactory get() {
    return provideAdsUrlBuilderFactory();
  }

  public static PlaybackModule_ProvideAdsUrlBuilderFactoryFactory create() {
    // The instance is created when InstanceHolder is first loaded, so repeated create() calls
    // return the same object.
    return InstanceHolder.INSTANCE;
  }

  public static AdsUrlBuilderFactory provideAdsUrlBuilderFactory() {
    // A null from the module method causes a NullPointerException here instead of a null
    // dependency.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideAdsUrlBuilderFactory());
  }

  private static final class InstanceHolder {
    private static final PlaybackModule_ProvideAdsUrlBuilderFactoryFactory INSTANCE = new PlaybackModule_ProvideAdsUrlBuilderFactoryFactory();
  }
}
