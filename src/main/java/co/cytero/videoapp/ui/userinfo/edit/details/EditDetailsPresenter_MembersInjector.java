/*
 * Gives an EditDetailsPresenter its data repository, pulled from a Dagger Provider in
 * injectMembers or passed directly to the static setter.
 */
package co.cytero.videoapp.ui.userinfo.edit.details;

import co.cytero.common.data.IDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditDetailsPresenter_MembersInjector implements MembersInjector<EditDetailsPresenter> {
  private final Provider<IDataRepository> mDataRepositoryProvider;

  public EditDetailsPresenter_MembersInjector(
      Provider<IDataRepository> mDataRepositoryProvider) {
    this.mDataRepositoryProvider = mDataRepositoryProvider;
  }

  public static MembersInjector<EditDetailsPresenter> create(
      Provider<IDataRepository> mDataRepositoryProvider) {
    return new EditDetailsPresenter_MembersInjector(mDataRepositoryProvider);
  }

  @Override
  public void injectMembers(EditDetailsPresenter instance) {
    // Each call asks the provider again, so two presenters share a repository only if the provider
    // returns the same instance.
    instance.mDataRepository = mDataRepositoryProvider.get();
  }

  /**
   * Direct assignment with no provider lookup.
   */
  public static void injectMDataRepository(
      EditDetailsPresenter instance, IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }
}
