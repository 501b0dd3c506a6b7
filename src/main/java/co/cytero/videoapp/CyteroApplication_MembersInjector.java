/*
 * Writes the application's two injected fields from Dagger providers: injectMembers fetches remote
 * config and then the ads SDK, storing each through its static setter. Either setter can also be
 * called on its own to write one field.
 */
package co.cytero.videoapp;

import co.cytero.videoapp.remote.config.IRemoteConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.banner.api.AdsSdk;

public final class CyteroApplication_MembersInjector implements MembersInjector<CyteroApplication> {
  private final Provider<IRemoteConfig> remoteConfigProvider;

  private final Provider<AdsSdk> adsSdkProvider;

  public CyteroApplication_MembersInjector(Provider<IRemoteConfig> remoteConfigProvider,
      Provider<AdsSdk> adsSdkProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.adsSdkProvider = adsSdkProvider;
  }

  public static MembersInjector<CyteroApplication> create(
      Provider<IRemoteConfig> remoteConfigProvider, Provider<AdsSdk> adsSdkProvider) {
    return new CyteroApplication_MembersInjector(remoteConfigProvider, adsSdkProvider);
  }

  @Override
  public void injectMembers(CyteroApplication instance) {
    // Each call asks the providers again, so whether the same instances come back depends on how
    // each provider scopes them.
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectAdsSdk(instance, adsSdkProvider.get());
  }

  public static void injectRemoteConfig(CyteroApplication instance, IRemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectAdsSdk(CyteroApplication instance, AdsSdk adsSdk) {
    instance.adsSdk = adsSdk;
  }
}
