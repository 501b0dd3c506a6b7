/*
 * Builds a BundleTvDelegate through AppModule.provideBundleTvDelegate, which takes no inputs, so
 * the factory holds no providers and no state.
 */
package co.cytero.di.modules.app;

import co.cytero.tvapp.domain.bundle.BundleTvDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies BundleTvDelegate through AppModule.provideBundleTvDelegate. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideBundleTvDelegateFactory implements Factory<BundleTvDelegate> {
  @Override
  public BundleTvDelegate get() {
    return provideBundleTvDelegate();
  }

  public static AppModule_ProvideBundleTvDelegateFactory create() {
    // Every call returns the same INSTANCE, which works because the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static BundleTvDelegate provideBundleTvDelegate() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideBundleTvDelegate());
  }

  /**
   * The JVM creates INSTANCE once, thread-safely, when this holder class is first initialized.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideBundleTvDelegateFactory INSTANCE = new AppModule_ProvideBundleTvDelegateFactory();
  }
}
