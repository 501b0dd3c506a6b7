/*
 * Builds the PowrDownloadManager on top of the media3 DownloadManager, together with a Context, a
 * ContentSourceProvider and a DownloadDao, through AppModule.providePowrDownloadManager. The
 * factory stores four providers. get() resolves them in constructor order, and the static method
 * rejects a null result. The media3 DownloadManager it requests is the type that
 * AppModule.provideDownloadManager returns.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import androidx.media3.exoplayer.offline.DownloadManager;
import co.cytero.core.data.video.ContentSourceProvider;
import tv.powr.downloads.PowrDownloadManager;
import tv.powr.downloads.data.DownloadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies PowrDownloadManager through AppModule.providePowrDownloadManager. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvidePowrDownloadManagerFactory implements Factory<PowrDownloadManager> {
  private final Provider<Context> contextProvider;

  /**
   * Provider of the media3 download manager, which the module receives as mediaDownloadManager; it
   * is separate from the PowrDownloadManager this factory returns.
   */
  private final Provider<DownloadManager> mediaDownloadManagerProvider;

  private final Provider<ContentSourceProvider> contentSourceProviderProvider;

  private final Provider<DownloadDao> downloadDaoProvider;

  public AppModule_ProvidePowrDownloadManagerFactory(Provider<Context> contextProvider, Provider<DownloadManager> mediaDownloadManagerProvider, Provider<ContentSourceProvider> contentSourceProviderProvider, Provider<DownloadDao> downloadDaoProvider) {
    this.contextProvider = contextProvider;
    this.mediaDownloadManagerProvider = mediaDownloadManagerProvider;
    this.contentSourceProviderProvider = contentSourceProviderProvider;
    this.downloadDaoProvider = downloadDaoProvider;
  }

  @Override
  public PowrDownloadManager get() {
    // The Context, the media manager, the content source provider and the DAO are resolved in that
    // order on each call.
    return providePowrDownloadManager(contextProvider.get(), mediaDownloadManagerProvider.get(), contentSourceProviderProvider.get(), downloadDaoProvider.get());
  }

  public static AppModule_ProvidePowrDownloadManagerFactory create(Provider<Context> contextProvider, Provider<DownloadManager> mediaDownloadManagerProvider, Provider<ContentSourceProvider> contentSourceProviderProvider, Provider<DownloadDao> downloadDaoProvider) {
    return new AppModule_ProvidePowrDownloadManagerFactory(contextProvider, mediaDownloadManagerProvider, contentSourceProviderProvider, downloadDaoProvider);
  }

  public static PowrDownloadManager providePowrDownloadManager(Context context, DownloadManager mediaDownloadManager, ContentSourceProvider contentSourceProvider, DownloadDao downloadDao) {
    return Preconditions.checkNotNullFromProvides(AppModule.providePowrDownloadManager(context, mediaDownloadManager, contentSourceProvider, downloadDao));
  }
}
