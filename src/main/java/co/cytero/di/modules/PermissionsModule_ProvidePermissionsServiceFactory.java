/*
 * Builds a PermissionsService from a PermissionsRequester and a PermissionGrantStateProvider, the
 * output types of two sibling factories in this package. The constructor and create() only store
 * the two Providers, so nothing is resolved until get(). Each get() then pulls both dependencies
 * from their Providers and hands them to PermissionsModule.providePermissionsService.
 */
package co.cytero.di.modules;

import co.cytero.core.platform.permissions.PermissionGrantStateProvider;
import co.cytero.core.platform.permissions.PermissionsService;
import co.cytero.core.platform.permissions.requester.PermissionsRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionsModule_ProvidePermissionsServiceFactory implements Factory<PermissionsService> {
  /**
   * Source of the requester half of the service; it is consulted once per get().
   */
  private final Provider<PermissionsRequester> permissionsRequesterProvider;

  /**
   * Source of the grant-state half of the service; it is consulted once per get(), after the
   * requester.
   */
  private final Provider<PermissionGrantStateProvider> permissionGrantStateProvider;

  public PermissionsModule_ProvidePermissionsServiceFactory(
      Provider<PermissionsRequester> permissionsRequesterProvider,
      Provider<PermissionGrantStateProvider> permissionGrantStateProvider) {
    this.permissionsRequesterProvider = permissionsRequesterProvider;
    this.permissionGrantStateProvider = permissionGrantStateProvider;
  }

  @Override
  public PermissionsService get() {
    // Java evaluates arguments left to right, so the requester Provider is called before the
    // grant-state Provider, and a failure in either stops the service from being built.
    return providePermissionsService(permissionsRequesterProvider.get(), permissionGrantStateProvider.get());
  }

  public static PermissionsModule_ProvidePermissionsServiceFactory create(
      Provider<PermissionsRequester> permissionsRequesterProvider,
      Provider<PermissionGrantStateProvider> permissionGrantStateProvider) {
    return new PermissionsModule_ProvidePermissionsServiceFactory(permissionsRequesterProvider, permissionGrantStateProvider);
  }

  public static PermissionsService providePermissionsService(
      PermissionsRequester permissionsRequester,
      PermissionGrantStateProvider permissionGrantStateProvider) {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(PermissionsModule.providePermissionsService(permissionsRequester, permissionGrantStateProvider));
  }
}
