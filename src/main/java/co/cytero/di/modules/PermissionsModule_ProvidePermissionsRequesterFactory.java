/*
 * Supplies a PermissionsRequester by passing a SelfManagedCodesPermissionsRequester to
 * PermissionsModule.providePermissionsRequester. It takes the same input type as the consumer
 * factory, so both permission-facing bindings are derived from that one implementation type. The
 * Provider is consulted on every get(), and nothing is stored beyond it.
 */
package co.cytero.di.modules;

import co.cytero.core.platform.permissions.requester.PermissionsRequester;
import co.cytero.core.platform.permissions.requester.SelfManagedCodesPermissionsRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionsModule_ProvidePermissionsRequesterFactory implements Factory<PermissionsRequester> {
  private final Provider<SelfManagedCodesPermissionsRequester> requesterProvider;

  public PermissionsModule_ProvidePermissionsRequesterFactory(
      Provider<SelfManagedCodesPermissionsRequester> requesterProvider) {
    this.requesterProvider = requesterProvider;
  }

  @Override
  public PermissionsRequester get() {
    return providePermissionsRequester(requesterProvider.get());
  }

  public static PermissionsModule_ProvidePermissionsRequesterFactory create(
      Provider<SelfManagedCodesPermissionsRequester> requesterProvider) {
    return new PermissionsModule_ProvidePermissionsRequesterFactory(requesterProvider);
  }

  public static PermissionsRequester providePermissionsRequester(
      SelfManagedCodesPermissionsRequester requester) {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(PermissionsModule.providePermissionsRequester(requester));
  }
}
