/*
 * Creates GoogleBillingRepository for injection. get() resolves the Application from the stored
 * provider and hands it to newInstance, which calls the constructor. The factory keeps no
 * instance, so any reuse across calls depends on the scope of the binding that uses it.
 */
package tv.powr.core.data.billing.repository;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleBillingRepository_Factory implements Factory<GoogleBillingRepository> {
  private final Provider<Application> applicationProvider;

  public GoogleBillingRepository_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public GoogleBillingRepository get() {
    return newInstance(applicationProvider.get());
  }

  public static GoogleBillingRepository_Factory create(Provider<Application> applicationProvider) {
    return new GoogleBillingRepository_Factory(applicationProvider);
  }

  public static GoogleBillingRepository newInstance(Application application) {
    return new GoogleBillingRepository(application);
  }
}
