/*
 * Injects the subscription repository, the only dependency, into a ManageSubscriptionsFragment.
 * injectMembers asks the stored provider once per call and assigns the result to the fragment's
 * field.
 */
package co.cytero.videoapp.ui.fragment.subscriptions;

import co.cytero.common.data.subscription.ISubscriptionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageSubscriptionsFragment_MembersInjector implements MembersInjector<ManageSubscriptionsFragment> {
  private final Provider<ISubscriptionRepository> subscriptionRepositoryProvider;

  public ManageSubscriptionsFragment_MembersInjector(Provider<ISubscriptionRepository> subscriptionRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
  }

  public static MembersInjector<ManageSubscriptionsFragment> create(Provider<ISubscriptionRepository> subscriptionRepositoryProvider) {
    return new ManageSubscriptionsFragment_MembersInjector(subscriptionRepositoryProvider);
  }

  @Override
  public void injectMembers(ManageSubscriptionsFragment instance) {
    // A fresh get runs on each call, so the field follows the provider's scoping.
    injectSubscriptionRepository(instance, subscriptionRepositoryProvider.get());
  }

  public static void injectSubscriptionRepository(ManageSubscriptionsFragment instance, ISubscriptionRepository subscriptionRepository) {
    // Writes the field directly, replacing any earlier value. A null instance fails here with a
    // NullPointerException.
    instance.subscriptionRepository = subscriptionRepository;
  }
}
