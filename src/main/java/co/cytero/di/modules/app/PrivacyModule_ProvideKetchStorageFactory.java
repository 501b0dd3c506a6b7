/*
 * Yields a KetchStorage built from an Android Context by PrivacyModule.provideKetchStorage. The
 * Context is resolved only when get runs.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import tv.powr.privacy.ketch.data.KetchStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrivacyModule_ProvideKetchStorageFactory implements Factory<KetchStorage> {
  private final Provider<Context> contextProvider;

  public PrivacyModule_ProvideKetchStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KetchStorage get() {
    // Resolves the Context again on each call.
    return provideKetchStorage(contextProvider.get());
  }

  public static PrivacyModule_ProvideKetchStorageFactory create(Provider<Context> contextProvider) {
    return new PrivacyModule_ProvideKetchStorageFactory(contextProvider);
  }

  public static KetchStorage provideKetchStorage(Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(PrivacyModule.provideKetchStorage(context));
  }
}
