/*
 * Builds ConsumablePurchasesStorage through AppModule.provideConsumablePurchasesStorage, which
 * takes no inputs; the factory is stateless and shared.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.services.purchase.ConsumablePurchasesStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ConsumablePurchasesStorage through AppModule.provideConsumablePurchasesStorage. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideConsumablePurchasesStorageFactory implements Factory<ConsumablePurchasesStorage> {
  @Override
  public ConsumablePurchasesStorage get() {
    return provideConsumablePurchasesStorage();
  }

  public static AppModule_ProvideConsumablePurchasesStorageFactory create() {
    // Returns the shared INSTANCE from the holder instead of allocating a new factory. The holder
    // class is initialized, and INSTANCE built, on the first such call.
    return InstanceHolder.INSTANCE;
  }

  public static ConsumablePurchasesStorage provideConsumablePurchasesStorage() {
    // Each call invokes the module method again; the shared factory does not keep what it returns.
    return Preconditions.checkNotNullFromProvides(AppModule.provideConsumablePurchasesStorage());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideConsumablePurchasesStorageFactory INSTANCE = new AppModule_ProvideConsumablePurchasesStorageFactory();
  }
}
