/*
 * Dagger members injector that fills three fields of a DownloadsActionBottomSheetDialogFragment:
 * the download service, the scheduler set and the GlobalDisposable. The Providers are stored at
 * construction and queried only when injectMembers runs, once each per call. Every injection
 * therefore gets whatever instance each Provider returns at that moment.
 */
package tv.powr.contextMenu;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.downloads.domail.DownloadService;

public final class DownloadsActionBottomSheetDialogFragment_MembersInjector implements MembersInjector<DownloadsActionBottomSheetDialogFragment> {
  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<GlobalDisposable> appDisposableProvider;

  public DownloadsActionBottomSheetDialogFragment_MembersInjector(
      Provider<DownloadService> downloadServiceProvider,
      Provider<SchedulersSet> schedulersProvider,
      Provider<GlobalDisposable> appDisposableProvider) {
    this.downloadServiceProvider = downloadServiceProvider;
    this.schedulersProvider = schedulersProvider;
    this.appDisposableProvider = appDisposableProvider;
  }

  public static MembersInjector<DownloadsActionBottomSheetDialogFragment> create(
      Provider<DownloadService> downloadServiceProvider,
      Provider<SchedulersSet> schedulersProvider,
      Provider<GlobalDisposable> appDisposableProvider) {
    return new DownloadsActionBottomSheetDialogFragment_MembersInjector(downloadServiceProvider, schedulersProvider, appDisposableProvider);
  }

  @Override
  public void injectMembers(DownloadsActionBottomSheetDialogFragment instance) {
    // Fields are filled in the order service, schedulers, disposable, so a Provider that throws
    // leaves the later fields unset.
    injectDownloadService(instance, downloadServiceProvider.get());
    injectSchedulers(instance, schedulersProvider.get());
    injectAppDisposable(instance, appDisposableProvider.get());
  }

  /**
   * Each static setter writes one field directly, so the fields must stay accessible from this
   * package and can be set one at a time.
   */
  public static void injectDownloadService(DownloadsActionBottomSheetDialogFragment instance,
      DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectSchedulers(DownloadsActionBottomSheetDialogFragment instance,
      SchedulersSet schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectAppDisposable(DownloadsActionBottomSheetDialogFragment instance,
      GlobalDisposable appDisposable) {
    instance.appDisposable = appDisposable;
  }
}
