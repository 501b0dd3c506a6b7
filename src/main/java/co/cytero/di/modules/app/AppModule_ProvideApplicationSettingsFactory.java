/*
 * Builds ApplicationSettings from a Context. get reads the Context provider and passes the value
 * to the static provideApplicationSettings, which delegates to
 * AppModule.provideApplicationSettings and throws on a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ApplicationSettings through AppModule.provideApplicationSettings. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideApplicationSettingsFactory implements Factory<ApplicationSettings> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideApplicationSettingsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationSettings get() {
    // ApplicationSettings is a parameter type of the artwork URL processor, CategoriesLab and data
    // repository factories in this package.
    return provideApplicationSettings(contextProvider.get());
  }

  public static AppModule_ProvideApplicationSettingsFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideApplicationSettingsFactory(contextProvider);
  }

  public static ApplicationSettings provideApplicationSettings(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideApplicationSettings(context));
  }
}
