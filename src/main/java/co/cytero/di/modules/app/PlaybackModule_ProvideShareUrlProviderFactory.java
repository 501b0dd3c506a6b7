/*
 * Provides the ShareUrlProvider by resolving StringResources from its provider and passing it to
 * PlaybackModule.provideShareUrlProvider. Resolution happens on each get() call, not at
 * construction.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.platform.StringResources;
import co.cytero.core.data.video.ShareUrlProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlaybackModule_ProvideShareUrlProviderFactory implements Factory<ShareUrlProvider> {
  /**
   * This is kept as a provider so StringResources is only obtained when a ShareUrlProvider is
   * requested.
   */
  private final Provider<StringResources> stringResourcesProvider;

  public PlaybackModule_ProvideShareUrlProviderFactory(
      Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public ShareUrlProvider get() {
    // A fresh StringResources lookup and module call happen on every invocation.
    return provideShareUrlProvider(stringResourcesProvider.get());
  }

  public static PlaybackModule_ProvideShareUrlProviderFactory create(
      Provider<StringResources> stringResourcesProvider) {
    // Each call wraps the given provider in a new factory.
    return new PlaybackModule_ProvideShareUrlProviderFactory(stringResourcesProvider);
  }

  public static ShareUrlProvider provideShareUrlProvider(StringResources stringResources) {
    // A null module result makes this throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideShareUrlProvider(stringResources));
  }
}
