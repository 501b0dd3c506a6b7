/*
 * Produces the CastContextProvider by combining an Android Context and a CastConfigurationProvider
 * in PlaybackModule.provideCastComponentFactory. Both providers are stored at construction and
 * resolved only inside get(), once per call. The static method lets a caller that already holds
 * the two values bypass the providers.
 */
package co.cytero.di.modules.app;

import android.content.Context;

import co.cytero.videoapp.playback.CastConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.videoplayer.impl.cast.factory.CastContextProvider;

public final class PlaybackModule_ProvideCastComponentFactoryFactory implements Factory<CastContextProvider> {
  /**
   * These hold the two inputs unresolved, so the Context and cast configuration are only obtained
   * when a CastContextProvider is requested.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CastConfigurationProvider> castConfigurationProvider;

  public PlaybackModule_ProvideCastComponentFactoryFactory(Provider<Context> contextProvider,
      Provider<CastConfigurationProvider> castConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.castConfigurationProvider = castConfigurationProvider;
  }

  @Override
  public CastContextProvider get() {
    // Arguments are evaluated left to right, so the Context is resolved before the cast
    // configuration. A failure in the first stops the second from being queried.
    return provideCastComponentFactory(contextProvider.get(), castConfigurationProvider.get());
  }

  public static PlaybackModule_ProvideCastComponentFactoryFactory create(
      Provider<Context> contextProvider,
      Provider<CastConfigurationProvider> castConfigurationProvider) {
    // Each call builds a separate factory that wraps the given pair of providers.
    return new PlaybackModule_ProvideCastComponentFactoryFactory(contextProvider, castConfigurationProvider);
  }

  public static CastContextProvider provideCastComponentFactory(Context context,
      CastConfigurationProvider castConfigurationProvider) {
    // The module result is checked for null, and a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideCastComponentFactory(context, castConfigurationProvider));
  }
}
