/*
 * Gets the MicrositeProvider from the argument-free AppModule.provideMicrositeProvider; with no
 * dependencies, the factory is stateless and exposed as one shared instance.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.MicrositeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies MicrositeProvider through AppModule.provideMicrositeProvider. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideMicrositeProviderFactory implements Factory<MicrositeProvider> {
  @Override
  public MicrositeProvider get() {
    return provideMicrositeProvider();
  }

  public static AppModule_ProvideMicrositeProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MicrositeProvider provideMicrositeProvider() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideMicrositeProvider());
  }

  /**
   * Lazy holder: INSTANCE is created when create() first reads it, and JVM class initialization
   * guarantees it is created only once.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideMicrositeProviderFactory INSTANCE = new AppModule_ProvideMicrositeProviderFactory();
  }
}
