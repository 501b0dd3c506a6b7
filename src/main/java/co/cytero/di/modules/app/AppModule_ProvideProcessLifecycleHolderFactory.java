/*
 * Obtains the ProcessLifecycleHolder from AppModule.provideProcessLifecycleHolder, which takes no
 * arguments, so the factory holds no state and one factory instance serves every request.
 */
package co.cytero.di.modules.app;

import co.cytero.core.ui.ProcessLifecycleHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ProcessLifecycleHolder through AppModule.provideProcessLifecycleHolder. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideProcessLifecycleHolderFactory implements Factory<ProcessLifecycleHolder> {
  @Override
  public ProcessLifecycleHolder get() {
    return provideProcessLifecycleHolder();
  }

  public static AppModule_ProvideProcessLifecycleHolderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProcessLifecycleHolder provideProcessLifecycleHolder() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideProcessLifecycleHolder());
  }

  /**
   * The holder class is initialized only when create() first reads INSTANCE, which gives a lazily
   * created single factory without explicit locking.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideProcessLifecycleHolderFactory INSTANCE = new AppModule_ProvideProcessLifecycleHolderFactory();
  }
}
