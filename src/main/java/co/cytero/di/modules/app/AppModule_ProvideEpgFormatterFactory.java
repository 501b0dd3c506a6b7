/*
 * Obtains the EpgFormatter from AppModule.provideEpgFormatter, which takes no inputs, so the
 * factory has no fields and one shared factory instance is enough.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.util.EpgFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies EpgFormatter through AppModule.provideEpgFormatter. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideEpgFormatterFactory implements Factory<EpgFormatter> {
  @Override
  public EpgFormatter get() {
    return provideEpgFormatter();
  }

  public static AppModule_ProvideEpgFormatterFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EpgFormatter provideEpgFormatter() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideEpgFormatter());
  }

  /**
   * The holder class delays creating the single factory until create() first reads INSTANCE, and
   * JVM class initialization makes that happen once even across threads.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideEpgFormatterFactory INSTANCE = new AppModule_ProvideEpgFormatterFactory();
  }
}
