/*
 * Fills the cache repository field of a UserInfoPresenter from a Dagger Provider in injectMembers,
 * or from a caller's value through the static setter.
 */
package co.cytero.videoapp.ui.userinfo.view;

import co.cytero.common.cache.ICacheRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoPresenter_MembersInjector implements MembersInjector<UserInfoPresenter> {
  private final Provider<ICacheRepository> cacheRepositoryProvider;

  public UserInfoPresenter_MembersInjector(Provider<ICacheRepository> cacheRepositoryProvider) {
    this.cacheRepositoryProvider = cacheRepositoryProvider;
  }

  public static MembersInjector<UserInfoPresenter> create(
      Provider<ICacheRepository> cacheRepositoryProvider) {
    return new UserInfoPresenter_MembersInjector(cacheRepositoryProvider);
  }

  @Override
  public void injectMembers(UserInfoPresenter instance) {
    // Queries the provider on each injection, so whether presenters share a cache depends on its
    // scope.
    instance.cacheRepository = cacheRepositoryProvider.get();
  }

  /**
   * Assigns the given cache repository directly, without a provider.
   */
  public static void injectCacheRepository(
      UserInfoPresenter instance, ICacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }
}
