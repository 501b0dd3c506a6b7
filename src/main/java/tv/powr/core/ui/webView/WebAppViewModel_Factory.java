/*
 * Builds WebAppViewModel instances from one runtime argument, the Activity, plus eight
 * dependencies held as providers. The providers are stored at construction and read only inside
 * get(Activity), which fetches one value from each and passes them with the Activity to
 * newInstance. Because get needs an Activity, this class cannot serve as a plain no-argument
 * Factory, so WebAppViewModel_DetailViewModelFactory_Impl wraps it and exposes create(Activity)
 * instead.
 */
package tv.powr.core.ui.webView;

import android.app.Activity;
import android.app.Application;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import tv.powr.core.ApplicationConfig;
import tv.powr.core.data.accessibility.AccessibilityService;
import tv.powr.core.data.ad.AdConfigProvider;
import tv.powr.core.data.billing.repository.BillingRepository;
import tv.powr.core.data.platform.Platform;
import tv.powr.core.data.webApp.WebAppUrlProvider;

public final class WebAppViewModel_Factory {
  /**
   * The fields hold providers rather than values, so dependencies are resolved on each get call;
   * whether a call yields a new object or a shared one depends on the provider.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<AdConfigProvider> adConfigProvider;

  private final Provider<WebAppUrlProvider> webAppUrlProvider;

  private final Provider<ApplicationConfig> applicationConfigProvider;

  private final Provider<Platform> platformProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<AccessibilityService> accessibilityServiceProvider;

  private final Provider<Json> jsonProvider;

  public WebAppViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AdConfigProvider> adConfigProvider,
      Provider<WebAppUrlProvider> webAppUrlProvider,
      Provider<ApplicationConfig> applicationConfigProvider, Provider<Platform> platformProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<AccessibilityService> accessibilityServiceProvider, Provider<Json> jsonProvider) {
    this.applicationProvider = applicationProvider;
    this.adConfigProvider = adConfigProvider;
    this.webAppUrlProvider = webAppUrlProvider;
    this.applicationConfigProvider = applicationConfigProvider;
    this.platformProvider = platformProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.accessibilityServiceProvider = accessibilityServiceProvider;
    this.jsonProvider = jsonProvider;
  }

  /**
   * Each call reads all eight providers again and builds a new WebAppViewModel. The arguments are
   * evaluated before newInstance runs, so a provider that throws stops the call before any view
   * model exists.
   */
  public WebAppViewModel get(Activity activity) {
    return newInstance(applicationProvider.get(), activity, adConfigProvider.get(), webAppUrlProvider.get(), applicationConfigProvider.get(), platformProvider.get(), billingRepositoryProvider.get(), accessibilityServiceProvider.get(), jsonProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the providers in the same order.
   */
  public static WebAppViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AdConfigProvider> adConfigProvider,
      Provider<WebAppUrlProvider> webAppUrlProvider,
      Provider<ApplicationConfig> applicationConfigProvider, Provider<Platform> platformProvider,
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<AccessibilityService> accessibilityServiceProvider, Provider<Json> jsonProvider) {
    return new WebAppViewModel_Factory(applicationProvider, adConfigProvider, webAppUrlProvider, applicationConfigProvider, platformProvider, billingRepositoryProvider, accessibilityServiceProvider, jsonProvider);
  }

  /**
   * Direct construction path that needs no providers; the Activity comes second, right after the
   * Application, matching the order of WebAppViewModel's constructor.
   */
  public static WebAppViewModel newInstance(Application application, Activity activity,
      AdConfigProvider adConfigProvider, WebAppUrlProvider webAppUrlProvider,
      ApplicationConfig applicationConfig, Platform platform, BillingRepository billingRepository,
      AccessibilityService accessibilityService, Json json) {
    return new WebAppViewModel(application, activity, adConfigProvider, webAppUrlProvider, applicationConfig, platform, billingRepository, accessibilityService, json);
  }
}
