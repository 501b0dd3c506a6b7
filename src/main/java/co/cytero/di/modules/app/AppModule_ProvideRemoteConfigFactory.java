/*
 * Supplies the IRemoteConfig from the argument-free AppModule.provideRemoteConfig; the factory is
 * stateless and shared through a lazily initialized holder.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.remote.config.IRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies IRemoteConfig through AppModule.provideRemoteConfig. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideRemoteConfigFactory implements Factory<IRemoteConfig> {
  @Override
  public IRemoteConfig get() {
    // Each call runs the module method again and checks its result for null, so sharing one config
    // needs a scoped binding in the component.
    return provideRemoteConfig();
  }

  public static AppModule_ProvideRemoteConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IRemoteConfig provideRemoteConfig() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRemoteConfig());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideRemoteConfigFactory INSTANCE = new AppModule_ProvideRemoteConfigFactory();
  }
}
