/*
 * Builds GoogleAdConfigProvider from two providers: the Application and a String advertising
 * identifier. Both are resolved anew on each get() call. create() stores the providers, while
 * newInstance accepts values that are already resolved.
 */
package tv.powr.core.data.ad;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleAdConfigProvider_Factory implements Factory<GoogleAdConfigProvider> {
  private final Provider<Application> applicationProvider;

  /**
   * A bare String provider carries no type distinction, so the component must bind exactly the
   * advertising identifier to whatever key feeds this provider.
   */
  private final Provider<String> applicationAdvertisingIdProvider;

  public GoogleAdConfigProvider_Factory(Provider<Application> applicationProvider,
      Provider<String> applicationAdvertisingIdProvider) {
    this.applicationProvider = applicationProvider;
    this.applicationAdvertisingIdProvider = applicationAdvertisingIdProvider;
  }

  @Override
  public GoogleAdConfigProvider get() {
    // The providers are queried in parameter order, Application first. If the first throws, the
    // second is never called.
    return newInstance(applicationProvider.get(), applicationAdvertisingIdProvider.get());
  }

  public static GoogleAdConfigProvider_Factory create(Provider<Application> applicationProvider,
      Provider<String> applicationAdvertisingIdProvider) {
    return new GoogleAdConfigProvider_Factory(applicationProvider, applicationAdvertisingIdProvider);
  }

  public static GoogleAdConfigProvider newInstance(Application application,
      String applicationAdvertisingId) {
    return new GoogleAdConfigProvider(application, applicationAdvertisingId);
  }
}
