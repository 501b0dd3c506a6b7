/*
 * Dagger MembersInjector for MovieExtrasFragment: it holds providers for a data repository and a
 * menu router, and injectMembers resolves both and assigns them to the fragment's fields through
 * the two static inject methods.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.common.data.IDataRepository;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MovieExtrasFragment_MembersInjector implements MembersInjector<MovieExtrasFragment> {
  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<MenuRouter> menuRouterProvider;

  public MovieExtrasFragment_MembersInjector(Provider<IDataRepository> mDataRepositoryProvider,
      Provider<MenuRouter> menuRouterProvider) {
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.menuRouterProvider = menuRouterProvider;
  }

  public static MembersInjector<MovieExtrasFragment> create(
      Provider<IDataRepository> mDataRepositoryProvider, Provider<MenuRouter> menuRouterProvider) {
    return new MovieExtrasFragment_MembersInjector(mDataRepositoryProvider, menuRouterProvider);
  }

  /**
   * Sets the data repository before the menu router; each call asks both providers again and
   * overwrites the fields.
   */
  @Override
  public void injectMembers(MovieExtrasFragment instance) {
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectMenuRouter(instance, menuRouterProvider.get());
  }

  public static void injectMDataRepository(MovieExtrasFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  /**
   * Assigns directly, so the menuRouter field must not be private.
   */
  public static void injectMenuRouter(MovieExtrasFragment instance, MenuRouter menuRouter) {
    instance.menuRouter = menuRouter;
  }
}
