/*
 * Provides a ScreenSizeProvider by passing the Context from its Provider into
 * AppModule.provideScreenSizeProvider each time get() is called, and rejects a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;

import co.cytero.core.data.platform.ScreenSizeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideScreenSizeProviderFactory implements
    Factory<ScreenSizeProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideScreenSizeProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ScreenSizeProvider get() {
    // The Context is resolved here rather than at construction, so creating the factory does not
    // need a Context to be available yet.
    ScreenSizeProvider result = provideScreenSizeProvider(contextProvider.get());
    return result;
  }

  public static AppModule_ProvideScreenSizeProviderFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideScreenSizeProviderFactory(contextProvider);
  }

  public static ScreenSizeProvider provideScreenSizeProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(
        AppModule.provideScreenSizeProvider(context));
  }
}
