/*
 * Provides an AnonymousUserIdProvider by resolving a Context and passing it to
 * AuthModule.provideAnonymousUserIdProvider, with no instance cached in this class.
 */
package co.cytero.di.modules.app;

import android.content.Context;

import co.cytero.core.data.auth.AnonymousUserIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideAnonymousUserIdProviderFactory implements
    Factory<AnonymousUserIdProvider> {
  private final Provider<Context> contextProvider;

  public AuthModule_ProvideAnonymousUserIdProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnonymousUserIdProvider get() {
    // The Context Provider is asked on every call, so each result is built from whatever Context
    // that Provider currently returns.
    AnonymousUserIdProvider result =
        provideAnonymousUserIdProvider(contextProvider.get());
    return result;
  }

  public static AuthModule_ProvideAnonymousUserIdProviderFactory create(
      Provider<Context> contextProvider) {
    return new AuthModule_ProvideAnonymousUserIdProviderFactory(contextProvider);
  }

  public static AnonymousUserIdProvider provideAnonymousUserIdProvider(Context context) {
    // Throws NullPointerException if the module method yields null.
    return Preconditions.checkNotNullFromProvides(
        AuthModule.provideAnonymousUserIdProvider(context));
  }
}
