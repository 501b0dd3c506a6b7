/*
 * Fills the two injectable fields of an EpgFragment: the banner controller factory and the screen
 * analytics. The providers passed to the constructor or to create are kept. Each injectMembers
 * call asks each provider for a value and hands it to the matching static setter, which writes the
 * fragment field directly.
 */
package co.cytero.videoapp.ui.fragment.epg;

import co.cytero.core.analytics.ScreenAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import tv.powr.banner.api.BannerViewController;

public final class EpgFragment_MembersInjector implements MembersInjector<EpgFragment> {
  private final Provider<BannerViewController.Factory> bannerViewControllerFactoryProvider;

  private final Provider<ScreenAnalytics> screenAnalyticsProvider;

  public EpgFragment_MembersInjector(
      Provider<BannerViewController.Factory> bannerViewControllerFactoryProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    this.bannerViewControllerFactoryProvider = bannerViewControllerFactoryProvider;
    this.screenAnalyticsProvider = screenAnalyticsProvider;
  }

  public static MembersInjector<EpgFragment> create(
      Provider<BannerViewController.Factory> bannerViewControllerFactoryProvider,
      Provider<ScreenAnalytics> screenAnalyticsProvider) {
    return new EpgFragment_MembersInjector(bannerViewControllerFactoryProvider, screenAnalyticsProvider);
  }

  @Override
  public void injectMembers(EpgFragment instance) {
    // The providers are queried on every call, so two injections get different objects unless the
    // provider returns a shared one.
    injectBannerViewControllerFactory(instance, bannerViewControllerFactoryProvider.get());
    injectScreenAnalytics(instance, screenAnalyticsProvider.get());
  }

  public static void injectBannerViewControllerFactory(EpgFragment instance,
      BannerViewController.Factory bannerViewControllerFactory) {
    // Direct assignment needs the field to be at least package-visible in EpgFragment, which is in
    // this package.
    instance.bannerViewControllerFactory = bannerViewControllerFactory;
  }

  public static void injectScreenAnalytics(EpgFragment instance, ScreenAnalytics screenAnalytics) {
    instance.screenAnalytics = screenAnalytics;
  }
}
