/*
 * Supplies a PermissionsViewModel.Factory built from a PermissionsRequester, a
 * PermissionsResultConsumer and a SchedulersSet. In this package both the requester binding and
 * the consumer binding are derived from a SelfManagedCodesPermissionsRequester, so the view model
 * factory receives two interfaces built from that implementation type. The constructor and
 * create() only store the three Providers. Each get() resolves all three and passes them to
 * PermissionsModule.providePermissionsViewModelFactory.
 */
package co.cytero.di.modules;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.platform.permissions.internal.PermissionsViewModel;
import co.cytero.core.platform.permissions.requester.PermissionsRequester;
import co.cytero.core.platform.permissions.requester.PermissionsResultConsumer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionsModule_ProvidePermissionsViewModelFactoryFactory implements Factory<PermissionsViewModel.Factory> {
  private final Provider<PermissionsRequester> permissionsRequesterProvider;

  private final Provider<PermissionsResultConsumer> permissionsResultConsumerProvider;

  /**
   * Threading for the view model comes from this injected SchedulersSet rather than being chosen
   * here.
   */
  private final Provider<SchedulersSet> schedulersProvider;

  public PermissionsModule_ProvidePermissionsViewModelFactoryFactory(
      Provider<PermissionsRequester> permissionsRequesterProvider,
      Provider<PermissionsResultConsumer> permissionsResultConsumerProvider,
      Provider<SchedulersSet> schedulersProvider) {
    this.permissionsRequesterProvider = permissionsRequesterProvider;
    this.permissionsResultConsumerProvider = permissionsResultConsumerProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public PermissionsViewModel.Factory get() {
    // Arguments are resolved left to right: requester, then consumer, then schedulers. Each get()
    // yields a new view model factory from the module unless those Providers return shared
    // objects.
    return providePermissionsViewModelFactory(permissionsRequesterProvider.get(), permissionsResultConsumerProvider.get(), schedulersProvider.get());
  }

  public static PermissionsModule_ProvidePermissionsViewModelFactoryFactory create(
      Provider<PermissionsRequester> permissionsRequesterProvider,
      Provider<PermissionsResultConsumer> permissionsResultConsumerProvider,
      Provider<SchedulersSet> schedulersProvider) {
    return new PermissionsModule_ProvidePermissionsViewModelFactoryFactory(permissionsRequesterProvider, permissionsResultConsumerProvider, schedulersProvider);
  }

  /**
   * This static entry point lets callers that already hold all three dependencies build the
   * factory without Providers.
   */
  public static PermissionsViewModel.Factory providePermissionsViewModelFactory(
      PermissionsRequester permissionsRequester,
      PermissionsResultConsumer permissionsResultConsumer, SchedulersSet schedulers) {
    // A null from the module method is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(PermissionsModule.providePermissionsViewModelFactory(permissionsRequester, permissionsResultConsumer, schedulers));
  }
}
