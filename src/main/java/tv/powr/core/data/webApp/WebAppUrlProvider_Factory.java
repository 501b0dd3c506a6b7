/*
 * Builds a WebAppUrlProvider around the ApplicationConfig from the injected provider. create()
 * wraps a provider into this factory, and each get() reads the config from that provider and
 * constructs a new WebAppUrlProvider through newInstance.
 */
package tv.powr.core.data.webApp;

import dagger.internal.Factory;

import javax.inject.Provider;

import tv.powr.core.ApplicationConfig;

public final class WebAppUrlProvider_Factory implements Factory<WebAppUrlProvider> {
  private final Provider<ApplicationConfig> applicationConfigProvider;

  public WebAppUrlProvider_Factory(Provider<ApplicationConfig> applicationConfigProvider) {
    this.applicationConfigProvider = applicationConfigProvider;
  }

  @Override
  public WebAppUrlProvider get() {
    // The config is read here at call time rather than in the constructor, so the provider is
    // consulted only when an instance is requested.
    return newInstance(applicationConfigProvider.get());
  }

  public static WebAppUrlProvider_Factory create(
      Provider<ApplicationConfig> applicationConfigProvider) {
    return new WebAppUrlProvider_Factory(applicationConfigProvider);
  }

  public static WebAppUrlProvider newInstance(ApplicationConfig applicationConfig) {
    return new WebAppUrlProvider(applicationConfig);
  }
}
