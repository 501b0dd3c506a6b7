/*
 * Supplies ApplicationConfig by passing the Application to
 * ConfigModule.INSTANCE.provideApplicationConfig. Each get() call reads the Application from the
 * provider and invokes the module again, so this factory keeps no config instance of its own.
 */
package tv.powr.core.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.core.ApplicationConfig;

public final class ConfigModule_ProvideApplicationConfigFactory implements Factory<ApplicationConfig> {
  private final Provider<Application> applicationProvider;

  public ConfigModule_ProvideApplicationConfigFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationConfig get() {
    return provideApplicationConfig(applicationProvider.get());
  }

  public static ConfigModule_ProvideApplicationConfigFactory create(
      Provider<Application> applicationProvider) {
    return new ConfigModule_ProvideApplicationConfigFactory(applicationProvider);
  }

  public static ApplicationConfig provideApplicationConfig(Application application) {
    // A null from the module fails here with a NullPointerException, so a missing config stops
    // injection at this point instead of reaching WebAppUrlProvider or WebAppViewModel.
    return Preconditions.checkNotNullFromProvides(ConfigModule.INSTANCE.provideApplicationConfig(application));
  }
}
