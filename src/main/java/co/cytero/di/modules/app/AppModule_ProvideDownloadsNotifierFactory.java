/*
 * Turns a Context into a DownloadsResultNotifier via AppModule.provideDownloadsNotifier; get()
 * fetches the Context from its provider on each call, and the static method rejects a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import tv.powr.downloads.domail.notifier.DownloadsResultNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DownloadsResultNotifier through AppModule.provideDownloadsNotifier. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideDownloadsNotifierFactory implements Factory<DownloadsResultNotifier> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDownloadsNotifierFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadsResultNotifier get() {
    // The Context is looked up again on every call rather than stored, so whatever the context
    // provider returns at that moment is the one used.
    return provideDownloadsNotifier(contextProvider.get());
  }

  public static AppModule_ProvideDownloadsNotifierFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDownloadsNotifierFactory(contextProvider);
  }

  public static DownloadsResultNotifier provideDownloadsNotifier(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideDownloadsNotifier(context));
  }
}
