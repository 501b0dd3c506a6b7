/*
 * Dagger members injector for EmailLoginFragment. It keeps one provider per injected field, and
 * injectMembers takes a value from each provider and writes it straight into the fragment's field.
 * The static inject methods set a single field without going through the providers.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.core.analytics.ScreenAnalytics;
import co.cytero.videoapp.domain.auth.AuthInteractorPhone;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailLoginFragment_MembersInjector implements MembersInjector<EmailLoginFragment> {
    private final Provider<AuthInteractorPhone> authInteractorPhoneProvider;
    private final Provider<ScreenAnalytics> screenAnalyticsProvider;

    public EmailLoginFragment_MembersInjector(Provider<AuthInteractorPhone> authInteractorPhoneProvider, Provider<ScreenAnalytics> screenAnalyticsProvider) {
        this.authInteractorPhoneProvider = authInteractorPhoneProvider;
        this.screenAnalyticsProvider = screenAnalyticsProvider;
    }

    public static MembersInjector<EmailLoginFragment> create(Provider<AuthInteractorPhone> authInteractorPhoneProvider, Provider<ScreenAnalytics> screenAnalyticsProvider){
        return new EmailLoginFragment_MembersInjector(authInteractorPhoneProvider, screenAnalyticsProvider);
    }

    @Override
    public void injectMembers(EmailLoginFragment instance) {
        // Each call asks the provider again; whether that gives a new object depends on how the
        // binding is scoped.
        injectAuthInteractorPhone(instance, authInteractorPhoneProvider.get());
        injectScreenAnalytics(instance, screenAnalyticsProvider.get());
    }

    public static void injectAuthInteractorPhone(EmailLoginFragment instance, AuthInteractorPhone authInteractorPhone) {
        // Direct assignment is why the target fields cannot be private.
        instance.authInteractorPhone = authInteractorPhone;
    }

    public static void injectScreenAnalytics(EmailLoginFragment instance, ScreenAnalytics screenAnalytics) {
        instance.screenAnalytics = screenAnalytics;
    }
}
