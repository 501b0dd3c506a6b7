/*
 * Gives a SubscriptionsViewModel its cache repository. injectMembers asks the stored provider once
 * and assigns the value to the view model's field, overwriting whatever was there.
 */
package co.cytero.videoapp.ui.fragment.subscriptions;

import co.cytero.common.cache.ICacheRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscriptionsViewModel_MembersInjector implements MembersInjector<SubscriptionsViewModel> {
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  public SubscriptionsViewModel_MembersInjector(Provider<ICacheRepository> cacheRepositoryProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
  }

  public static MembersInjector<SubscriptionsViewModel> create(Provider<ICacheRepository> cacheRepositoryProvider) {
    return new SubscriptionsViewModel_MembersInjector(cacheRepositoryProvider);
  }

  @Override
  public void injectMembers(SubscriptionsViewModel instance) {
    injectCacheRepository(instance, cacheRepositoryProvider.get());
  }

  /**
   * Can be used without an injector to set the field to any given repository. The instance must
   * not be null.
   */
  public static void injectCacheRepository(SubscriptionsViewModel instance, ICacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }
}
