/*
 * Provides the SystemCaptionsSettingProvider by passing an Android Context, resolved on each get()
 * call, to PlaybackModule.provideSystemCaptionSettingProvider. The constructor only stores the
 * Context provider.
 */
package co.cytero.di.modules.app;

import android.content.Context;

import co.cytero.core.data.playback.closedcaptions.SystemCaptionsSettingProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaybackModule_ProvideSystemCaptionSettingProviderFactory implements Factory<SystemCaptionsSettingProvider> {
  /**
   * The Context provider is held unresolved, so no Context is requested until get().
   */
  private final Provider<Context> contextProvider;

  public PlaybackModule_ProvideSystemCaptionSettingProviderFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemCaptionsSettingProvider get() {
    // Each invocation obtains the Context again and calls the module method again.
    return provideSystemCaptionSettingProvider(contextProvider.get());
  }

  public static PlaybackModule_ProvideSystemCaptionSettingProviderFactory create(
      Provider<Context> contextProvider) {
    // A new factory is built per call around the supplied Context provider.
    return new PlaybackModule_ProvideSystemCaptionSettingProviderFactory(contextProvider);
  }

  public static SystemCaptionsSettingProvider provideSystemCaptionSettingProvider(
      Context context) {
    // If the module method returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideSystemCaptionSettingProvider(context));
  }
}
