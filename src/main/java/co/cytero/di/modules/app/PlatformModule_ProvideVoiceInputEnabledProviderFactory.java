/*
 * Yields a VoiceInputEnabledProvider built from an Android Context by
 * PlatformModule.provideVoiceInputEnabledProvider. get resolves the Context and delegates to the
 * static method, which rejects a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.tvapp.core.data.platform.VoiceInputEnabledProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies VoiceInputEnabledProvider through PlatformModule.provideVoiceInputEnabledProvider. It caches nothing; scoping comes from the component.
 */
public final class PlatformModule_ProvideVoiceInputEnabledProviderFactory implements Factory<VoiceInputEnabledProvider> {
  private final Provider<Context> contextProvider;

  public PlatformModule_ProvideVoiceInputEnabledProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VoiceInputEnabledProvider get() {
    // The Context is fetched on every call, so every get reaches the module method again.
    return provideVoiceInputEnabledProvider(contextProvider.get());
  }

  public static PlatformModule_ProvideVoiceInputEnabledProviderFactory create(Provider<Context> contextProvider) {
    return new PlatformModule_ProvideVoiceInputEnabledProviderFactory(contextProvider);
  }

  public static VoiceInputEnabledProvider provideVoiceInputEnabledProvider(Context context) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(PlatformModule.provideVoiceInputEnabledProvider(context));
  }
}
