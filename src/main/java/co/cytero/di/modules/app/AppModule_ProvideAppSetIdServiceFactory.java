/*
 * Builds an AppSetIdService from a Context. The Context is fetched on each get call and passed
 * through the static provideAppSetIdService to AppModule.provideAppSetIdService.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import tv.powr.common.AppSetIdService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppSetIdService through AppModule.provideAppSetIdService. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideAppSetIdServiceFactory implements Factory<AppSetIdService> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAppSetIdServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppSetIdService get() {
    // The Context lookup runs again on every call; whether it yields the same object each time
    // depends on how that provider is bound.
    return provideAppSetIdService(contextProvider.get());
  }

  public static AppModule_ProvideAppSetIdServiceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAppSetIdServiceFactory(contextProvider);
  }

  public static AppSetIdService provideAppSetIdService(Context context) {
    // A null result from the module method is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.provideAppSetIdService(context));
  }
}
