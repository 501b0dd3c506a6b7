/*
 * Gives an EditPasswordPresenter its data repository, resolved from a Dagger Provider during
 * injectMembers or passed in directly to the static method.
 */
package co.cytero.videoapp.ui.userinfo.edit.password;

import co.cytero.common.data.IDataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditPasswordPresenter_MembersInjector implements MembersInjector<EditPasswordPresenter> {
  private final Provider<IDataRepository> mDataRepositoryProvider;

  public EditPasswordPresenter_MembersInjector(
      Provider<IDataRepository> mDataRepositoryProvider) {
    this.mDataRepositoryProvider = mDataRepositoryProvider;
  }

  public static MembersInjector<EditPasswordPresenter> create(
      Provider<IDataRepository> mDataRepositoryProvider) {
    return new EditPasswordPresenter_MembersInjector(mDataRepositoryProvider);
  }

  @Override
  public void injectMembers(EditPasswordPresenter instance) {
    // Calls get each time a presenter is injected, so sharing depends on the provider's scope.
    instance.mDataRepository = mDataRepositoryProvider.get();
  }

  /**
   * Sets the field from the argument with no provider involved.
   */
  public static void injectMDataRepository(
      EditPasswordPresenter instance, IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }
}
