/*
 * Supplies a PurchaseService to the dependency graph by pulling six collaborators from their
 * Providers and handing them to AppModule.providePurchaseService. Construction only stores the
 * Providers, so nothing is resolved until get() runs. Each get() then resolves every dependency
 * and calls the module method again, because no instance is cached in this class. The static
 * create and providePurchaseService entry points let callers build the factory, or invoke the
 * module method directly, with the same null check either way.
 */
package co.cytero.di.modules.app;

import co.cytero.common.data.subscription.ISubscriptionRepository;
import co.cytero.core.analytics.PurchaseAnalytics;
import co.cytero.core.billing.Billing;
import co.cytero.core.data.video.LockIconEnabledService;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.services.purchase.ConsumablePurchasesStorage;
import co.cytero.videoapp.services.purchase.PurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePurchaseServiceFactory implements Factory<PurchaseService> {
    /**
     * Providers are held instead of instances so that resolution is put off until each get() call,
     * and each one follows whatever behaviour the supplied Provider has.
     */
    private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

    private final Provider<GlobalDisposable> disposablesProvider;

    private final Provider<Billing> billingProvider;

    private final Provider<ConsumablePurchasesStorage> consumablePurchasesStorageProvider;

    private final Provider<LockIconEnabledService> lockIconEnabledServiceProvider;

    private final Provider<PurchaseAnalytics> analyticsProvider;

    public AppModule_ProvidePurchaseServiceFactory(
        Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
        Provider<GlobalDisposable> disposablesProvider, Provider<Billing> billingProvider,
        Provider<ConsumablePurchasesStorage> consumablePurchasesStorageProvider,
        Provider<LockIconEnabledService> lockIconEnabledServiceProvider,
        Provider<PurchaseAnalytics> analyticsProvider) {
        this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
        this.disposablesProvider = disposablesProvider;
        this.billingProvider = billingProvider;
        this.consumablePurchasesStorageProvider = consumablePurchasesStorageProvider;
        this.lockIconEnabledServiceProvider = lockIconEnabledServiceProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public PurchaseService get() {
        // Java evaluates these arguments left to right, so dependencies are resolved in parameter
        // order, from the subscription repository first to analytics last. An exception from one
        // Provider means the later ones are never asked.
        PurchaseService result = providePurchaseService(
            subscriptionRepositoryProvider.get(),
            disposablesProvider.get(),
            billingProvider.get(),
            consumablePurchasesStorageProvider.get(),
            lockIconEnabledServiceProvider.get(),
            analyticsProvider.get());
        return result;
    }

    /**
     * Static counterpart to the constructor. It does no validation, so a null Provider only shows
     * up as a NullPointerException once get() calls it.
     */
    public static AppModule_ProvidePurchaseServiceFactory create(
        Provider<ISubscriptionRepository> subscriptionRepositoryProvider,
        Provider<GlobalDisposable> disposablesProvider, Provider<Billing> billingProvider,
        Provider<ConsumablePurchasesStorage> consumablePurchasesStorageProvider,
        Provider<LockIconEnabledService> lockIconEnabledServiceProvider,
        Provider<PurchaseAnalytics> analyticsProvider) {
        return new AppModule_ProvidePurchaseServiceFactory(
            subscriptionRepositoryProvider,
            disposablesProvider,
            billingProvider,
            consumablePurchasesStorageProvider,
            lockIconEnabledServiceProvider,
            analyticsProvider);
    }

    public static PurchaseService providePurchaseService(
        ISubscriptionRepository subscriptionRepository, GlobalDisposable disposables,
        Billing billing, ConsumablePurchasesStorage consumablePurchasesStorage,
        LockIconEnabledService lockIconEnabledService, PurchaseAnalytics analytics) {
        // checkNotNullFromProvides throws NullPointerException when the module method returns
        // null, so a PurchaseService from this path is never null.
        return Preconditions.checkNotNullFromProvides(
            AppModule.providePurchaseService(
                subscriptionRepository,
                disposables,
                billing,
                consumablePurchasesStorage,
                lockIconEnabledService,
                analytics));
    }
}
