/*
 * Supplies the BindableAdViewProviderWrapper from PlaybackModule.provideBindableAdViewProvider2,
 * which takes no arguments. A single lazily created factory instance is therefore shared.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackModule_ProvideBindableAdViewProvider2Factory implements Factory<BindableAdViewProviderWrapper> {
  @Override
  public BindableAdViewProviderWrapper get() {
    return provideBindableAdViewProvider2();
  }

  public static PlaybackModule_ProvideBindableAdViewProvider2Factory create() {
    // Every call returns the same holder-backed instance. The factory has no state, so sharing it
    // is harmless.
    return InstanceHolder.INSTANCE;
  }

  public static BindableAdViewProviderWrapper provideBindableAdViewProvider2() {
    // If the module method returns null, this throws a NullPointerException rather than handing
    // null to the component.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideBindableAdViewProvider2());
  }

  private static final class InstanceHolder {
    private static final PlaybackModule_ProvideBindableAdViewProvider2Factory INSTANCE = new PlaybackModule_ProvideBindableAdViewProvider2Factory();
  }
}
