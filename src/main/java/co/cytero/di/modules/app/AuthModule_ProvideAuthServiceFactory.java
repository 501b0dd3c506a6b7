/*
 * Builds the AuthService from eight collaborators, which include session handling, anonymous and
 * device identifiers, the auth API service, the microsite source, analytics and application
 * settings. The constructor and create only capture the Providers. get() resolves all eight in
 * declaration order and passes them positionally to AuthModule.provideAuthService. Because the
 * call is positional, the parameter order of provideAuthService here must match the module method,
 * and several of these inputs are themselves provider types. No AuthService is cached, so each
 * get() asks the module for a new result.
 */
package co.cytero.di.modules.app;

import co.cytero.core.analytics.AuthAnalytics;
import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.auth.AnonymousUserIdProvider;
import co.cytero.core.data.auth.AuthService;
import co.cytero.core.data.auth.SessionManager;
import co.cytero.core.data.network.service.AuthApiService;
import co.cytero.core.data.platform.DeviceIdProvider;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.util.ApplicationSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthModule_ProvideAuthServiceFactory implements Factory<AuthService> {
    /**
     * Each field below is a javax.inject.Provider, so nothing is resolved at construction. Any one
     * of them can be swapped or mocked without touching the others.
     */
    private final Provider<SessionManager> sessionManagerProvider;

    private final Provider<GlobalDisposable> disposableProvider;

    /**
     * This field holds a Provider of AnonymousUserIdProvider, so two get() calls are needed to
     * reach an id source: one on this field and then one on the object it returns.
     */
    private final Provider<AnonymousUserIdProvider> anonymousUserIdProvider;

    private final Provider<AuthApiService> apiServiceProvider;

    private final Provider<DeviceIdProvider> deviceIdProvider;

    private final Provider<MicrositeProvider> micrositeProvider;

    private final Provider<AuthAnalytics> analyticsProvider;

    private final Provider<ApplicationSettings> applicationSettingsProvider;

    /**
     * Assignment is by position. Passing two Providers of swapped types fails to compile because
     * each Provider is typed differently, but the order still has to match what create forwards.
     */
    public AuthModule_ProvideAuthServiceFactory(Provider<SessionManager> sessionManagerProvider,
            Provider<GlobalDisposable> disposableProvider,
            Provider<AnonymousUserIdProvider> anonymousUserIdProvider,
            Provider<AuthApiService> apiServiceProvider,
            Provider<DeviceIdProvider> deviceIdProvider,
            Provider<MicrositeProvider> micrositeProvider,
            Provider<AuthAnalytics> analyticsProvider,
            Provider<ApplicationSettings> applicationSettingsProvider) {
        this.sessionManagerProvider = sessionManagerProvider;
        this.disposableProvider = disposableProvider;
        this.anonymousUserIdProvider = anonymousUserIdProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.micrositeProvider = micrositeProvider;
        this.analyticsProvider = analyticsProvider;
        this.applicationSettingsProvider = applicationSettingsProvider;
    }

    @Override
    public AuthService get() {
        // Arguments are evaluated left to right, so the SessionManager is resolved first and the
        // ApplicationSettings last. An exception from an earlier Provider stops the rest from
        // being resolved and leaves get() without a result.
        AuthService result = provideAuthService(
                sessionManagerProvider.get(),
                disposableProvider.get(),
                anonymousUserIdProvider.get(),
                apiServiceProvider.get(),
                deviceIdProvider.get(),
                micrositeProvider.get(),
                analyticsProvider.get(),
                applicationSettingsProvider.get());
        return result;
    }

    /**
     * Static factory that forwards all eight Providers unchanged and in the same order as the
     * constructor. It checks none of them for null.
     */
    public static AuthModule_ProvideAuthServiceFactory create(
            Provider<SessionManager> sessionManagerProvider,
            Provider<GlobalDisposable> disposableProvider,
            Provider<AnonymousUserIdProvider> anonymousUserIdProvider,
            Provider<AuthApiService> apiServiceProvider,
            Provider<DeviceIdProvider> deviceIdProvider,
            Provider<MicrositeProvider> micrositeProvider,
            Provider<AuthAnalytics> analyticsProvider,
            Provider<ApplicationSettings> applicationSettingsProvider) {
        return new AuthModule_ProvideAuthServiceFactory(
                sessionManagerProvider,
                disposableProvider,
                anonymousUserIdProvider,
                apiServiceProvider,
                deviceIdProvider,
                micrositeProvider,
                analyticsProvider,
                applicationSettingsProvider);
    }

    public static AuthService provideAuthService(SessionManager sessionManager,
            GlobalDisposable disposable,
            AnonymousUserIdProvider anonymousUserIdProvider,
            AuthApiService apiService,
            DeviceIdProvider deviceIdProvider,
            MicrositeProvider micrositeProvider,
            AuthAnalytics analytics,
            ApplicationSettings applicationSettings) {
        // checkNotNullFromProvides throws NullPointerException when AuthModule.provideAuthService
        // returns null, so every path through this class yields either a non-null AuthService or
        // an exception.
        return Preconditions.checkNotNullFromProvides(
                AuthModule.provideAuthService(
                        sessionManager,
                        disposable,
                        anonymousUserIdProvider,
                        apiService,
                        deviceIdProvider,
                        micrositeProvider,
                        analytics,
                        applicationSettings));
    }
}
