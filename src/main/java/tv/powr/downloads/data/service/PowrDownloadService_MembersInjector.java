/*
 * Dagger members injector for PowrDownloadService. injectMembers takes one DownloadManager from
 * the provider and writes it into the service's lateinit field. The static method lets a component
 * that already holds the manager set it directly.
 */
package tv.powr.downloads.data.service;

import androidx.media3.exoplayer.offline.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PowrDownloadService_MembersInjector implements MembersInjector<PowrDownloadService> {
  private final Provider<DownloadManager> mediaDownloadManagerProvider;

  public PowrDownloadService_MembersInjector(
      Provider<DownloadManager> mediaDownloadManagerProvider) {
    this.mediaDownloadManagerProvider = mediaDownloadManagerProvider;
  }

  public static MembersInjector<PowrDownloadService> create(
      Provider<DownloadManager> mediaDownloadManagerProvider) {
    return new PowrDownloadService_MembersInjector(mediaDownloadManagerProvider);
  }

  @Override
  public void injectMembers(PowrDownloadService instance) {
    // The provider is asked on each injection, so the manager's scope decides whether services
    // share one instance.
    injectMediaDownloadManager(instance, mediaDownloadManagerProvider.get());
  }

  public static void injectMediaDownloadManager(PowrDownloadService instance,
      DownloadManager mediaDownloadManager) {
    // Sets the lateinit field directly, so it must run before getDownloadManager is called, or
    // that read throws.
    instance.mediaDownloadManager = mediaDownloadManager;
  }
}
