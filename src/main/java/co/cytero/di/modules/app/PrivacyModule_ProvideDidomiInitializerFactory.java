/*
 * Provides the DidomiProvider by passing an Android Context, a ConsumerProvider and
 * ApplicationSettings to PrivacyModule.provideDidomiInitializer.
 * PrivacyModule_ProvideDidomiPrivacyProviderFactory takes a Provider of this type, so this factory
 * can be the first step in building a Didomi-based PrivacyProvider. All three inputs are resolved
 * on each get() call, never at construction.
 */
package co.cytero.di.modules.app;

import android.content.Context;

import co.cytero.core.data.ConsumerProvider;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.privacy.didomi.DidomiProvider;

public final class PrivacyModule_ProvideDidomiInitializerFactory implements Factory<DidomiProvider> {
  /**
   * These three providers are stored unresolved, so creating the factory requests neither the
   * Context, the consumer nor the settings.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ConsumerProvider> consumerProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  public PrivacyModule_ProvideDidomiInitializerFactory(Provider<Context> contextProvider,
      Provider<ConsumerProvider> consumerProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    this.contextProvider = contextProvider;
    this.consumerProvider = consumerProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public DidomiProvider get() {
    // Arguments are evaluated left to right: Context, then consumer, then settings. A provider
    // that throws prevents the later ones and the module call from running.
    return provideDidomiInitializer(contextProvider.get(), consumerProvider.get(), appSettingsProvider.get());
  }

  public static PrivacyModule_ProvideDidomiInitializerFactory create(
      Provider<Context> contextProvider, Provider<ConsumerProvider> consumerProvider,
      Provider<ApplicationSettings> appSettingsProvider) {
    // A new factory is returned per call, wrapping the three supplied providers.
    return new PrivacyModule_ProvideDidomiInitializerFactory(contextProvider, consumerProvider, appSettingsProvider);
  }

  public static DidomiProvider provideDidomiInitializer(Context context,
      ConsumerProvider consumerProvider, ApplicationSettings appSettings) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PrivacyModule.provideDidomiInitializer(context, consumerProvider, appSettings));
  }
}
