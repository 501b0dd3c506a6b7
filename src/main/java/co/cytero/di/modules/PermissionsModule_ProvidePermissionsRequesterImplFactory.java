/*
 * Produces the SelfManagedCodesPermissionsRequester that the requester and consumer factories take
 * as input, by calling PermissionsModule.providePermissionsRequesterImpl with no dependencies.
 */
package co.cytero.di.modules;

import co.cytero.core.platform.permissions.requester.SelfManagedCodesPermissionsRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PermissionsModule_ProvidePermissionsRequesterImplFactory implements Factory<SelfManagedCodesPermissionsRequester> {
  @Override
  public SelfManagedCodesPermissionsRequester get() {
    return providePermissionsRequesterImpl();
  }

  public static PermissionsModule_ProvidePermissionsRequesterImplFactory create() {
    // The factory holds no state, so create() returns one shared instance instead of allocating a
    // new one.
    return InstanceHolder.INSTANCE;
  }

  public static SelfManagedCodesPermissionsRequester providePermissionsRequesterImpl() {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(PermissionsModule.providePermissionsRequesterImpl());
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it, and JVM class
   * initialization makes that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final PermissionsModule_ProvidePermissionsRequesterImplFactory INSTANCE = new PermissionsModule_ProvidePermissionsRequesterImplFactory();
  }
}
