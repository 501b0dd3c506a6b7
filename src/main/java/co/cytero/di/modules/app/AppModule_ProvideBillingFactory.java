/*
 * Builds Billing from a Context, a NetworkConnectionSource and a GlobalDisposable. The providers
 * are stored at construction. get resolves all three, in that order, and passes them through the
 * static provideBilling, which calls AppModule.provideBilling and rejects a null result. Callers
 * that already hold the three objects can use the static method to get Billing without a factory.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import co.cytero.core.billing.Billing;
import co.cytero.core.data.platform.NetworkConnectionSource;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Billing through AppModule.provideBilling. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideBillingFactory implements Factory<Billing> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkConnectionSource> networkConnectionSourceProvider;

  /**
   * Holds the GlobalDisposable provider. Its value goes to the module method's disposables
   * parameter; the download repository factory takes the same type.
   */
  private final Provider<GlobalDisposable> disposablesProvider;

  public AppModule_ProvideBillingFactory(Provider<Context> contextProvider, Provider<NetworkConnectionSource> networkConnectionSourceProvider, Provider<GlobalDisposable> disposablesProvider) {
    this.contextProvider = contextProvider;
    this.networkConnectionSourceProvider = networkConnectionSourceProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public Billing get() {
    // No value is kept between calls, so repeated get calls repeat all three lookups.
    return provideBilling(contextProvider.get(), networkConnectionSourceProvider.get(), disposablesProvider.get());
  }

  public static AppModule_ProvideBillingFactory create(Provider<Context> contextProvider, Provider<NetworkConnectionSource> networkConnectionSourceProvider, Provider<GlobalDisposable> disposablesProvider) {
    return new AppModule_ProvideBillingFactory(contextProvider, networkConnectionSourceProvider, disposablesProvider);
  }

  public static Billing provideBilling(Context context, NetworkConnectionSource networkConnectionSource, GlobalDisposable disposables) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideBilling(context, networkConnectionSource, disposables));
  }
}
