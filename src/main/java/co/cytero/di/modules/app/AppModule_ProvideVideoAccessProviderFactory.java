/*
 * Produces a VideoAccessProvider by handing the ContentSourceProvider obtained from its Provider
 * to AppModule.provideVideoAccessProvider, once per get() call, with a null check on the result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.video.ContentSourceProvider;
import co.cytero.core.data.video.VideoAccessProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideVideoAccessProviderFactory implements
    Factory<VideoAccessProvider> {
  /**
   * This field wraps the ContentSourceProvider in a Provider, so get() must be called on it to
   * reach the actual source object.
   */
  private final Provider<ContentSourceProvider> contentSourceProvider;

  public AppModule_ProvideVideoAccessProviderFactory(
      Provider<ContentSourceProvider> contentSourceProvider) {
    this.contentSourceProvider = contentSourceProvider;
  }

  @Override
  public VideoAccessProvider get() {
    VideoAccessProvider result = provideVideoAccessProvider(contentSourceProvider.get());
    return result;
  }

  public static AppModule_ProvideVideoAccessProviderFactory create(
      Provider<ContentSourceProvider> contentSourceProvider) {
    return new AppModule_ProvideVideoAccessProviderFactory(contentSourceProvider);
  }

  public static VideoAccessProvider provideVideoAccessProvider(
      ContentSourceProvider contentSourceProvider) {
    // Returns the module result unchanged, or throws NullPointerException if the module returned
    // null.
    return Preconditions.checkNotNullFromProvides(
        AppModule.provideVideoAccessProvider(contentSourceProvider));
  }
}
