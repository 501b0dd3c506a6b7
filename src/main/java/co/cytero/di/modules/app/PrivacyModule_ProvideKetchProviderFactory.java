/*
 * Builds a KetchProvider from remote config, ApplicationSettings and two KetchSettingsMapper
 * instances through PrivacyModule.provideKetchProvider. get resolves all four providers in
 * parameter order and passes them to the static method, which rejects a null result. The two
 * mappers share one type, so only their position tells them apart.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.util.ApplicationSettings;
import tv.powr.privacy.ketch.domain.KetchProvider;
import tv.powr.privacy.ketch.domain.mappers.KetchSettingsMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds four providers and creates nothing until get is called.
 */
public final class PrivacyModule_ProvideKetchProviderFactory implements Factory<KetchProvider> {
  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<ApplicationSettings> appSettingsProvider;

  /**
   * This field and mobileConfigMapperProvider have the same type, so a swap would still compile.
   * The third constructor argument always lands here and the fourth in the mobile slot.
   */
  private final Provider<KetchSettingsMapper> tvConfigMapperProvider;

  private final Provider<KetchSettingsMapper> mobileConfigMapperProvider;

  public PrivacyModule_ProvideKetchProviderFactory(Provider<IRemoteConfig> remoteConfigProvider, Provider<ApplicationSettings> appSettingsProvider, Provider<KetchSettingsMapper> tvConfigMapperProvider, Provider<KetchSettingsMapper> mobileConfigMapperProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.tvConfigMapperProvider = tvConfigMapperProvider;
    this.mobileConfigMapperProvider = mobileConfigMapperProvider;
  }

  @Override
  public KetchProvider get() {
    // Both mappers are resolved on every call, whatever the module method then does with them.
    return provideKetchProvider(remoteConfigProvider.get(), appSettingsProvider.get(), tvConfigMapperProvider.get(), mobileConfigMapperProvider.get());
  }

  public static PrivacyModule_ProvideKetchProviderFactory create(Provider<IRemoteConfig> remoteConfigProvider, Provider<ApplicationSettings> appSettingsProvider, Provider<KetchSettingsMapper> tvConfigMapperProvider, Provider<KetchSettingsMapper> mobileConfigMapperProvider) {
    return new PrivacyModule_ProvideKetchProviderFactory(remoteConfigProvider, appSettingsProvider, tvConfigMapperProvider, mobileConfigMapperProvider);
  }

  public static KetchProvider provideKetchProvider(IRemoteConfig remoteConfig, ApplicationSettings appSettings, KetchSettingsMapper tvConfigMapper, KetchSettingsMapper mobileConfigMapper) {
    // A null KetchProvider from PrivacyModule throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PrivacyModule.provideKetchProvider(remoteConfig, appSettings, tvConfigMapper, mobileConfigMapper));
  }
}
