/*
 * Dagger MembersInjector that fills a ResetPasswordFragment's mDataRepository and screenAnalytics
 * fields, the two fields that fragment marks @Inject. It stores a Provider for each, and
 * injectMembers resolves both and passes them to the static inject methods, which assign the
 * fields directly.
 */
package co.cytero.videoapp.ui.fragment;

import co.cytero.common.data.IDataRepository;
import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordFragment_MembersInjector implements MembersInjector<ResetPasswordFragment> {
  private final Provider<IDataRepository> mDataRepositoryProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public ResetPasswordFragment_MembersInjector(
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.mDataRepositoryProvider = mDataRepositoryProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<ResetPasswordFragment> create(
      Provider<IDataRepository> mDataRepositoryProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new ResetPasswordFragment_MembersInjector(mDataRepositoryProvider, screenAnalyticsProvider);
  }

  /**
   * The repository is set before the analytics object, so if resolving the analytics provider
   * throws, the repository field is already assigned.
   */
  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    injectMDataRepository(instance, mDataRepositoryProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  public static void injectMDataRepository(ResetPasswordFragment instance,
      IDataRepository mDataRepository) {
    instance.mDataRepository = mDataRepository;
  }

  /**
   * Needs screenAnalytics to be non-private, as it is in the fragment.
   */
  public static void injectScreenAnalytics(ResetPasswordFragment instance,
      ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
