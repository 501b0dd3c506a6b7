/*
 * Provides the SchedulersSet by calling AppModule.provideSchedulersSet, which takes no inputs, so
 * one stateless factory instance, held in a nested class, serves all callers.
 */
package co.cytero.di.modules.app;

import co.cytero.common.schedulers.SchedulersSet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SchedulersSet through AppModule.provideSchedulersSet. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideSchedulersSetFactory implements Factory<SchedulersSet> {
  @Override
  public SchedulersSet get() {
    return provideSchedulersSet();
  }

  public static AppModule_ProvideSchedulersSetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SchedulersSet provideSchedulersSet() {
    // A null SchedulersSet from the module is turned into a NullPointerException before any
    // consumer sees it.
    return Preconditions.checkNotNullFromProvides(AppModule.provideSchedulersSet());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideSchedulersSetFactory INSTANCE = new AppModule_ProvideSchedulersSetFactory();
  }
}
