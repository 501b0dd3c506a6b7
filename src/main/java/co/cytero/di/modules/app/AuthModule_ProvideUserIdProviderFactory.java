/*
 * Builds the UserIdProvider by calling AuthModule.provideUserIdProvider with the session manager,
 * the AdsPrivacyService, the application settings and the SchedulersSet. The factory stores only
 * the four providers. get() resolves them left to right and hands the values to the static method,
 * which throws NullPointerException when the module returns null. The SchedulersSet taken here is
 * the type that AppModule.provideSchedulersSet returns.
 */
package co.cytero.di.modules.app;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.auth.SessionManager;
import co.cytero.videoapp.util.ApplicationSettings;
import com.powr.common.ads.AdsPrivacyService;
import com.powr.common.ads.UserIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies UserIdProvider through AuthModule.provideUserIdProvider. It caches nothing; scoping comes from the component.
 */
public final class AuthModule_ProvideUserIdProviderFactory implements Factory<UserIdProvider> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AdsPrivacyService> adsPrivacyServiceProvider;

  private final Provider<ApplicationSettings> applicationSettingsProvider;

  /**
   * Provider of the SchedulersSet that the module receives as schedulers.
   */
  private final Provider<SchedulersSet> schedulersProvider;

  public AuthModule_ProvideUserIdProviderFactory(Provider<SessionManager> sessionManagerProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<ApplicationSettings> applicationSettingsProvider, Provider<SchedulersSet> schedulersProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.adsPrivacyServiceProvider = adsPrivacyServiceProvider;
    this.applicationSettingsProvider = applicationSettingsProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public UserIdProvider get() {
    // The session manager, the privacy service, the settings and the schedulers are each fetched
    // again on every call, in that order.
    return provideUserIdProvider(sessionManagerProvider.get(), adsPrivacyServiceProvider.get(), applicationSettingsProvider.get(), schedulersProvider.get());
  }

  public static AuthModule_ProvideUserIdProviderFactory create(Provider<SessionManager> sessionManagerProvider, Provider<AdsPrivacyService> adsPrivacyServiceProvider, Provider<ApplicationSettings> applicationSettingsProvider, Provider<SchedulersSet> schedulersProvider) {
    // A new factory wraps the given providers, and nothing is resolved until get() is called.
    return new AuthModule_ProvideUserIdProviderFactory(sessionManagerProvider, adsPrivacyServiceProvider, applicationSettingsProvider, schedulersProvider);
  }

  public static UserIdProvider provideUserIdProvider(SessionManager sessionManager, AdsPrivacyService adsPrivacyService, ApplicationSettings applicationSettings, SchedulersSet schedulers) {
    return Preconditions.checkNotNullFromProvides(AuthModule.provideUserIdProvider(sessionManager, adsPrivacyService, applicationSettings, schedulers));
  }
}
