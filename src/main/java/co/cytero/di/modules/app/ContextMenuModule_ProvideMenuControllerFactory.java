/*
 * Creates the MenuController by giving ContextMenuModule.provideMenuController the MenuRouter
 * obtained from one provider; that MenuRouter type is the one
 * ContextMenuModule_ProvideMenuRouterFactory supplies.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.MenuController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies MenuController through ContextMenuModule.provideMenuController. It caches nothing; scoping comes from the component.
 */
public final class ContextMenuModule_ProvideMenuControllerFactory implements Factory<MenuController> {
  private final Provider<MenuRouter> menuRouterProvider;

  /**
   * The router is not built here; its provider is only asked inside get().
   */
  public ContextMenuModule_ProvideMenuControllerFactory(Provider<MenuRouter> menuRouterProvider) {
    this.menuRouterProvider = menuRouterProvider;
  }

  @Override
  public MenuController get() {
    // Resolving the router first means a failure to build it surfaces before the module method
    // runs.
    return provideMenuController(menuRouterProvider.get());
  }

  public static ContextMenuModule_ProvideMenuControllerFactory create(Provider<MenuRouter> menuRouterProvider) {
    return new ContextMenuModule_ProvideMenuControllerFactory(menuRouterProvider);
  }

  public static MenuController provideMenuController(MenuRouter menuRouter) {
    // The module's return value gets a non-null check, and null becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ContextMenuModule.provideMenuController(menuRouter));
  }
}
