/*
 * Builds a Platform from the Application that the injected provider supplies. Each get() call asks
 * the provider for the Application and constructs a new Platform through newInstance.
 */
package tv.powr.core.data.platform;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Platform_Factory implements Factory<Platform> {
  private final Provider<Application> applicationProvider;

  public Platform_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Platform get() {
    return newInstance(applicationProvider.get());
  }

  public static Platform_Factory create(Provider<Application> applicationProvider) {
    return new Platform_Factory(applicationProvider);
  }

  /**
   * This static path is for callers that already hold the Application, and get() routes through it
   * so construction happens in one place.
   */
  public static Platform newInstance(Application application) {
    return new Platform(application);
  }
}
