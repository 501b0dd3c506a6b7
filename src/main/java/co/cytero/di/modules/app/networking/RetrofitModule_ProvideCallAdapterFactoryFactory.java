/*
 * Puts RetrofitModule's call adapter factory into the Dagger graph for the Retrofit binding. It
 * has no inputs, so one shared factory object answers every request, and each get() asks the
 * module again.
 */
package co.cytero.di.modules.app.networking;

import retrofit2.CallAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies CallAdapter.Factory through RetrofitModule.provideCallAdapterFactory. It caches nothing; scoping comes from the component.
 */
public final class RetrofitModule_ProvideCallAdapterFactoryFactory implements Factory<CallAdapter.Factory> {
  @Override
  public CallAdapter.Factory get() {
    return provideCallAdapterFactory();
  }

  public static RetrofitModule_ProvideCallAdapterFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Static path for generated code that needs no factory object; a null from the module throws
   * NullPointerException here.
   */
  public static CallAdapter.Factory provideCallAdapterFactory() {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.provideCallAdapterFactory());
  }

  private static final class InstanceHolder {
    private static final RetrofitModule_ProvideCallAdapterFactoryFactory INSTANCE = new RetrofitModule_ProvideCallAdapterFactoryFactory();
  }
}
