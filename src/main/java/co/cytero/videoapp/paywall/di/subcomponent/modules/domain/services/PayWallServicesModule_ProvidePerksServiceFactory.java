/*
 * Dagger factory for the PerksService binding. It needs no Providers, so one shared instance
 * serves every caller of create. Each get() delegates to
 * PayWallServicesModule.providePerksService, which builds a new PerksServiceImpl.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.domain.services;

import co.cytero.videoapp.paywall.domain.services.PerksService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayWallServicesModule_ProvidePerksServiceFactory implements Factory<PerksService> {
  @Override
  public PerksService get() {
    return providePerksService();
  }

  public static PayWallServicesModule_ProvidePerksServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PerksService providePerksService() {
    return Preconditions.checkNotNullFromProvides(PayWallServicesModule.providePerksService());
  }

  /**
   * The holder class defers creating INSTANCE until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final PayWallServicesModule_ProvidePerksServiceFactory INSTANCE = new PayWallServicesModule_ProvidePerksServiceFactory();
  }
}
