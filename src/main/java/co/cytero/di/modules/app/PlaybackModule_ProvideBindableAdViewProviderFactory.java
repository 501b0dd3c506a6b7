/*
 * Supplies the ad view provider wrapper by calling PlaybackModule.provideBindableAdViewProvider2
 * on every get(), and throws NullPointerException if that call returns null. The factory itself is
 * one shared instance, made when InstanceHolder is first loaded, so create() hands out the same
 * object each time.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.ads.BindableAdViewProviderWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackModule_ProvideBindableAdViewProviderFactory implements Factory<BindableAdViewProviderWrapper> {
  @Override
  public BindableAdViewProviderWrapper get() {
    return provideBindableAdViewProvider();
  }

  public static PlaybackModule_ProvideBindableAdViewProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BindableAdViewProviderWrapper provideBindableAdViewProvider() {
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideBindableAdViewProvider2());
  }

  private static final class InstanceHolder {
    private static final PlaybackModule_ProvideBindableAdViewProviderFactory INSTANCE = new PlaybackModule_ProvideBindableAdViewProviderFactory();
  }
}
