/*
 * Hands out a TimeProvider from PlatformModule.provideTimeProvider, which takes no arguments, so
 * the factory holds no state.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.platform.TimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies TimeProvider through PlatformModule.provideTimeProvider. It caches nothing; scoping comes from the component.
 */
public final class PlatformModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  @Override
  public TimeProvider get() {
    return provideTimeProvider();
  }

  public static PlatformModule_ProvideTimeProviderFactory create() {
    // Returns the same factory object on every call; with no fields there is nothing to vary.
    return InstanceHolder.INSTANCE;
  }

  public static TimeProvider provideTimeProvider() {
    return Preconditions.checkNotNullFromProvides(PlatformModule.provideTimeProvider());
  }

  /**
   * Holder-class idiom: the JVM creates INSTANCE once, on the first use of create, and class
   * initialisation makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final PlatformModule_ProvideTimeProviderFactory INSTANCE = new PlatformModule_ProvideTimeProviderFactory();
  }
}
