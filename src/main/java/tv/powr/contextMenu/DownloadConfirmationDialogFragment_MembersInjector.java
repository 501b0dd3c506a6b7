/*
 * Dagger members injector that sets the downloadRepository field of a
 * DownloadConfirmationDialogFragment, taking the value from its Provider each time injectMembers
 * runs.
 */
package tv.powr.contextMenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.downloads.data.repository.DownloadRepository;

public final class DownloadConfirmationDialogFragment_MembersInjector implements MembersInjector<DownloadConfirmationDialogFragment> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DownloadConfirmationDialogFragment_MembersInjector(
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  public static MembersInjector<DownloadConfirmationDialogFragment> create(
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DownloadConfirmationDialogFragment_MembersInjector(downloadRepositoryProvider);
  }

  @Override
  public void injectMembers(DownloadConfirmationDialogFragment instance) {
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay visible to this package; the static form
   * lets code set the repository without going through a Provider.
   */
  public static void injectDownloadRepository(DownloadConfirmationDialogFragment instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }
}
