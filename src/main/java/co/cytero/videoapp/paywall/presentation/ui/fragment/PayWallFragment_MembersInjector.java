/*
 * Dagger members injector that sets the view model factory on a PayWallFragment. injectMembers
 * fetches a factory from the provider and hands it to the static injectViewModelFactory.
 */
package co.cytero.videoapp.paywall.presentation.ui.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PayWallFragment_MembersInjector implements MembersInjector<PayWallFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PayWallFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PayWallFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PayWallFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PayWallFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PayWallFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // A direct field write, so the fragment's viewModelFactory field must stay accessible from
    // this package for injection to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
