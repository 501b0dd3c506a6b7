/*
 * Creates AccessibilityServiceImpl for injection. get() asks the stored provider for the
 * Application and passes it to newInstance, which calls the constructor. Every get() builds a new
 * instance, because the factory caches nothing.
 */
package tv.powr.core.data.accessibility;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessibilityServiceImpl_Factory implements Factory<AccessibilityServiceImpl> {
  private final Provider<Application> applicationProvider;

  public AccessibilityServiceImpl_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AccessibilityServiceImpl get() {
    return newInstance(applicationProvider.get());
  }

  public static AccessibilityServiceImpl_Factory create(
      Provider<Application> applicationProvider) {
    return new AccessibilityServiceImpl_Factory(applicationProvider);
  }

  /**
   * Takes an already resolved Application, so callers can construct the service without a
   * provider.
   */
  public static AccessibilityServiceImpl newInstance(Application application) {
    return new AccessibilityServiceImpl(application);
  }
}
