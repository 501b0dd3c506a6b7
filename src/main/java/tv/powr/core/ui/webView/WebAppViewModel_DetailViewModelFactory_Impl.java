/*
 * Adapts WebAppViewModel_Factory to the WebAppViewModel.DetailViewModelFactory interface, so
 * callers pass the Activity at creation time while the wrapped factory supplies every other
 * dependency. Both static methods wrap one new adapter in InstanceFactory, and the provider then
 * returns that same adapter on every call.
 */
package tv.powr.core.ui.webView;

import android.app.Activity;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WebAppViewModel_DetailViewModelFactory_Impl implements WebAppViewModel.DetailViewModelFactory {
  private final WebAppViewModel_Factory delegateFactory;

  WebAppViewModel_DetailViewModelFactory_Impl(WebAppViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WebAppViewModel create(Activity activity) {
    return delegateFactory.get(activity);
  }

  public static Provider<WebAppViewModel.DetailViewModelFactory> create(
      WebAppViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WebAppViewModel_DetailViewModelFactory_Impl(delegateFactory));
  }

  /**
   * This does the same as create above but is typed as dagger.internal.Provider for callers that
   * need that type.
   */
  public static dagger.internal.Provider<WebAppViewModel.DetailViewModelFactory> createFactoryProvider(
      WebAppViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WebAppViewModel_DetailViewModelFactory_Impl(delegateFactory));
  }
}
