/*
 * Builds an AdsPrivacyService from a Context. get fetches the Context from the stored provider and
 * passes it to the static provideAdsPrivacyService, which calls AppModule.provideAdsPrivacyService
 * and refuses a null result.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import com.powr.common.ads.AdsPrivacyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AdsPrivacyService through AppModule.provideAdsPrivacyService. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideAdsPrivacyServiceFactory implements Factory<AdsPrivacyService> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAdsPrivacyServiceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdsPrivacyService get() {
    return provideAdsPrivacyService(contextProvider.get());
  }

  public static AppModule_ProvideAdsPrivacyServiceFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAdsPrivacyServiceFactory(contextProvider);
  }

  public static AdsPrivacyService provideAdsPrivacyService(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive null from this binding.
    return Preconditions.checkNotNullFromProvides(AppModule.provideAdsPrivacyService(context));
  }
}
