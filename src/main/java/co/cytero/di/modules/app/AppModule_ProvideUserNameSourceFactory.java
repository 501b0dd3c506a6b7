/*
 * Provides the UserNameSource via AppModule.provideUserNameSource, which has no parameters, so the
 * factory carries no state and a single instance of it is reused.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.profile.UserNameSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies UserNameSource through AppModule.provideUserNameSource. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideUserNameSourceFactory implements Factory<UserNameSource> {
  @Override
  public UserNameSource get() {
    // get() delegates to the static method, so the null check runs on every call as well as on
    // direct use from the component.
    return provideUserNameSource();
  }

  public static AppModule_ProvideUserNameSourceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserNameSource provideUserNameSource() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideUserNameSource());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideUserNameSourceFactory INSTANCE = new AppModule_ProvideUserNameSourceFactory();
  }
}
