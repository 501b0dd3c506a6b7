/*
 * Supplies the paywall's subscription store by calling
 * PayWallSubscriptionRepositoryModule.providePayWallStorage. The factory needs no inputs, so one
 * shared instance serves every create() call. Each get() still asks the module again and so
 * returns a new store.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository;

import co.cytero.common.patterns.Storage;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayWallSubscriptionRepositoryModule_ProvidePayWallStorageFactory implements Factory<Storage<String, SubscriptionDto>> {
  @Override
  public Storage<String, SubscriptionDto> get() {
    return providePayWallStorage();
  }

  public static PayWallSubscriptionRepositoryModule_ProvidePayWallStorageFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Storage<String, SubscriptionDto> providePayWallStorage() {
    return Preconditions.checkNotNullFromProvides(PayWallSubscriptionRepositoryModule.providePayWallStorage());
  }

  /**
   * The holder class delays building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final PayWallSubscriptionRepositoryModule_ProvidePayWallStorageFactory INSTANCE = new PayWallSubscriptionRepositoryModule_ProvidePayWallStorageFactory();
  }
}
