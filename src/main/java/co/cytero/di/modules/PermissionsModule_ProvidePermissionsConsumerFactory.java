/*
 * Supplies a PermissionsResultConsumer by passing a SelfManagedCodesPermissionsRequester from its
 * Provider to PermissionsModule.providePermissionsConsumer. The requester is fetched again on
 * every get(). Whether the consumer shares a requester with the PermissionsRequester binding
 * therefore depends on what that Provider returns.
 */
package co.cytero.di.modules;

import co.cytero.core.platform.permissions.requester.PermissionsResultConsumer;
import co.cytero.core.platform.permissions.requester.SelfManagedCodesPermissionsRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionsModule_ProvidePermissionsConsumerFactory implements Factory<PermissionsResultConsumer> {
  private final Provider<SelfManagedCodesPermissionsRequester> requesterProvider;

  public PermissionsModule_ProvidePermissionsConsumerFactory(
      Provider<SelfManagedCodesPermissionsRequester> requesterProvider) {
    this.requesterProvider = requesterProvider;
  }

  @Override
  public PermissionsResultConsumer get() {
    // The Provider is called before the module method, so any failure building the requester
    // surfaces here.
    return providePermissionsConsumer(requesterProvider.get());
  }

  public static PermissionsModule_ProvidePermissionsConsumerFactory create(
      Provider<SelfManagedCodesPermissionsRequester> requesterProvider) {
    return new PermissionsModule_ProvidePermissionsConsumerFactory(requesterProvider);
  }

  public static PermissionsResultConsumer providePermissionsConsumer(
      SelfManagedCodesPermissionsRequester requester) {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(PermissionsModule.providePermissionsConsumer(requester));
  }
}
