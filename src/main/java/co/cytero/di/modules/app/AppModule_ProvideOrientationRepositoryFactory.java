/*
 * Supplies the IOrientationRepository by calling AppModule.provideOrientationRepository, which
 * needs no inputs, so the stateless factory is shared through a holder class.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.repositories.IOrientationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies IOrientationRepository through AppModule.provideOrientationRepository. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideOrientationRepositoryFactory implements Factory<IOrientationRepository> {
  @Override
  public IOrientationRepository get() {
    // The module method runs on every get(), so the repository is shared only if the component
    // scopes this binding.
    return provideOrientationRepository();
  }

  public static AppModule_ProvideOrientationRepositoryFactory create() {
    // create always returns the same factory object, which the holder class creates on first use.
    return InstanceHolder.INSTANCE;
  }

  public static IOrientationRepository provideOrientationRepository() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideOrientationRepository());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideOrientationRepositoryFactory INSTANCE = new AppModule_ProvideOrientationRepositoryFactory();
  }
}
