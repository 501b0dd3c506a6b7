/*
 * Hands out a UuidGenerator from PlatformModule.provideUuidGenerator. That method takes no
 * parameters, so one shared factory object serves every caller.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.platform.UuidGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies UuidGenerator through PlatformModule.provideUuidGenerator. It caches nothing; scoping comes from the component.
 */
public final class PlatformModule_ProvideUuidGeneratorFactory implements Factory<UuidGenerator> {
  @Override
  public UuidGenerator get() {
    return provideUuidGenerator();
  }

  public static PlatformModule_ProvideUuidGeneratorFactory create() {
    // Every call returns one shared instance instead of allocating a factory.
    return InstanceHolder.INSTANCE;
  }

  public static UuidGenerator provideUuidGenerator() {
    return Preconditions.checkNotNullFromProvides(PlatformModule.provideUuidGenerator());
  }

  /**
   * INSTANCE is created lazily when the holder class first loads, which happens inside the first
   * call to create.
   */
  private static final class InstanceHolder {
    private static final PlatformModule_ProvideUuidGeneratorFactory INSTANCE = new PlatformModule_ProvideUuidGeneratorFactory();
  }
}
