/*
 * Derives a CastButtonStatusHolder from the CastConfigurationProvider through
 * EpgModule.provideCastEnableStatusHolder; the module method name and the returned type name
 * differ, so lookups go by CastButtonStatusHolder.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.playback.CastConfigurationProvider;
import co.cytero.videoapp.ui.fragment.actionBar.CastButtonStatusHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies CastButtonStatusHolder through EpgModule.provideCastEnableStatusHolder. It caches nothing; scoping comes from the component.
 */
public final class EpgModule_ProvideCastEnableStatusHolderFactory implements Factory<CastButtonStatusHolder> {
  private final Provider<CastConfigurationProvider> castConfigurationProviderProvider;

  /**
   * Captures the cast-configuration provider without resolving it.
   */
  public EpgModule_ProvideCastEnableStatusHolderFactory(Provider<CastConfigurationProvider> castConfigurationProviderProvider) {
    this.castConfigurationProviderProvider = castConfigurationProviderProvider;
  }

  @Override
  public CastButtonStatusHolder get() {
    // One provider lookup and one module call per invocation, with nothing stored on this factory.
    return provideCastEnableStatusHolder(castConfigurationProviderProvider.get());
  }

  public static EpgModule_ProvideCastEnableStatusHolderFactory create(Provider<CastConfigurationProvider> castConfigurationProviderProvider) {
    return new EpgModule_ProvideCastEnableStatusHolderFactory(castConfigurationProviderProvider);
  }

  public static CastButtonStatusHolder provideCastEnableStatusHolder(CastConfigurationProvider castConfigurationProvider) {
    // Rejects null with NullPointerException, so holders injected from here are never null.
    return Preconditions.checkNotNullFromProvides(EpgModule.provideCastEnableStatusHolder(castConfigurationProvider));
  }
}
