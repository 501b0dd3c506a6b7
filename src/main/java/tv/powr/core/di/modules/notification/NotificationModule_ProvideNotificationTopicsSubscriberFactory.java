/*
 * Builds a NotificationTopicsSubscriber for Dagger by taking one instance from each of four
 * Providers (GlobalDisposable, MicrositeProvider, StringResources and SchedulersSet) and passing
 * them to NotificationModule.provideNotificationTopicsSubscriber. Callers can go through create()
 * and get(), or call the static provide method directly with dependencies they already hold.
 */
package tv.powr.core.di.modules.notification;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.MicrositeProvider;
import co.cytero.core.data.platform.StringResources;
import co.cytero.extenstions.rx2.GlobalDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.notifications.NotificationTopicsSubscriber;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationModule_ProvideNotificationTopicsSubscriberFactory implements Factory<NotificationTopicsSubscriber> {
  // The four providers are stored as given and not queried until get() runs, so building the
  // factory resolves nothing.
  private final Provider<GlobalDisposable> globalDisposableProvider;

  private final Provider<MicrositeProvider> micrositeProvider;

  private final Provider<StringResources> stringResourcesProvider;

  private final Provider<SchedulersSet> schedulersProvider;

  public NotificationModule_ProvideNotificationTopicsSubscriberFactory(
      Provider<GlobalDisposable> globalDisposableProvider,
      Provider<MicrositeProvider> micrositeProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<SchedulersSet> schedulersProvider) {
    this.globalDisposableProvider = globalDisposableProvider;
    this.micrositeProvider = micrositeProvider;
    this.stringResourcesProvider = stringResourcesProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public NotificationTopicsSubscriber get() {
    // Nothing is cached here, so every get() pulls fresh values from all four providers and calls
    // the module method again.
    return provideNotificationTopicsSubscriber(globalDisposableProvider.get(), micrositeProvider.get(), stringResourcesProvider.get(), schedulersProvider.get());
  }

  public static NotificationModule_ProvideNotificationTopicsSubscriberFactory create(
      Provider<GlobalDisposable> globalDisposableProvider,
      Provider<MicrositeProvider> micrositeProvider,
      Provider<StringResources> stringResourcesProvider,
      Provider<SchedulersSet> schedulersProvider) {
    return new NotificationModule_ProvideNotificationTopicsSubscriberFactory(globalDisposableProvider, micrositeProvider, stringResourcesProvider, schedulersProvider);
  }

  // Lets callers that already hold the four dependencies build the subscriber without wrapping
  // them in Providers.
  public static NotificationTopicsSubscriber provideNotificationTopicsSubscriber(
      GlobalDisposable globalDisposable, MicrositeProvider micrositeProvider,
      StringResources stringResources, SchedulersSet schedulers) {
    // A null result from the module method becomes an exception here, so callers of get() never
    // receive null.
    return Preconditions.checkNotNullFromProvides(NotificationModule.provideNotificationTopicsSubscriber(globalDisposable, micrositeProvider, stringResources, schedulers));
  }
}
