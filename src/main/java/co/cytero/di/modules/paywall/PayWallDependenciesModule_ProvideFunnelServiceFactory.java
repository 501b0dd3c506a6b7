/*
 * Provides the ExternalFunnelProvider, which has no inputs, so get() and the static
 * provideFunnelService call PayWallDependenciesModule.provideFunnelService directly. Every
 * create() returns the same holder INSTANCE, while each get() asks the module again.
 */
package co.cytero.di.modules.paywall;

import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayWallDependenciesModule_ProvideFunnelServiceFactory implements Factory<ExternalFunnelProvider> {
  @Override
  public ExternalFunnelProvider get() {
    return provideFunnelService();
  }

  public static PayWallDependenciesModule_ProvideFunnelServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExternalFunnelProvider provideFunnelService() {
    return Preconditions.checkNotNullFromProvides(PayWallDependenciesModule.provideFunnelService());
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it, and JVM class
   * initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    private static final PayWallDependenciesModule_ProvideFunnelServiceFactory INSTANCE = new PayWallDependenciesModule_ProvideFunnelServiceFactory();
  }
}
