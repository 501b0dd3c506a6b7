/*
 * Provides the UserIdSource from the parameterless AppModule.provideUserIdSource; since the
 * factory has no fields, a single shared instance of it is kept.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.profile.UserIdSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies UserIdSource through AppModule.provideUserIdSource. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideUserIdSourceFactory implements Factory<UserIdSource> {
  @Override
  public UserIdSource get() {
    return provideUserIdSource();
  }

  public static AppModule_ProvideUserIdSourceFactory create() {
    // Returns the holder's instance, which the JVM creates once, on the first call to this method.
    return InstanceHolder.INSTANCE;
  }

  public static UserIdSource provideUserIdSource() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideUserIdSource());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideUserIdSourceFactory INSTANCE = new AppModule_ProvideUserIdSourceFactory();
  }
}
