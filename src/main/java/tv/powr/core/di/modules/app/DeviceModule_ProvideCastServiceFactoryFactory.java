/*
 * Dagger factory that builds a CastServiceFactory.Impl from a Context and a GlobalDisposable. Each
 * get() pulls both dependencies from their providers and creates a new instance, with no caching
 * in this class. create builds the factory, and the static provide method can also be called
 * directly with ready dependencies.
 */
package tv.powr.core.di.modules.app;

import android.content.Context;

import co.cytero.core.data.playback.cast.CastServiceFactory;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeviceModule_ProvideCastServiceFactoryFactory implements Factory<CastServiceFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<GlobalDisposable> disposableProvider;

  public DeviceModule_ProvideCastServiceFactoryFactory(Provider<Context> contextProvider,
      Provider<GlobalDisposable> disposableProvider) {
    this.contextProvider = contextProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public CastServiceFactory get() {
    // Both providers are queried on every call, so any scoping comes from the providers
    // themselves.
    return provideCastServiceFactory(contextProvider.get(), disposableProvider.get());
  }

  public static DeviceModule_ProvideCastServiceFactoryFactory create(
      Provider<Context> contextProvider, Provider<GlobalDisposable> disposableProvider) {
    return new DeviceModule_ProvideCastServiceFactoryFactory(contextProvider, disposableProvider);
  }

  public static CastServiceFactory provideCastServiceFactory(Context context,
      GlobalDisposable disposable) {
    // The check throws if the value is null, which cannot happen here because a new object is
    // always passed.
    return Preconditions.checkNotNullFromProvides(new CastServiceFactory.Impl(context, disposable));
  }
}
