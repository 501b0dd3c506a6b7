/*
 * Gives the TV consent fragment its view model factory. injectMembers takes one
 * KetchViewModel.Factory from its provider and writes it straight into the fragment's factory
 * field.
 */
package tv.powr.privacy.ketch.ui.tv;


import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the TV consent screen the view model factory of its KetchSubComponent.
 */
public final class KetchFragment_MembersInjector implements MembersInjector<KetchFragment> {
  private final Provider<KetchViewModel.Factory> factoryProvider;

  public KetchFragment_MembersInjector(Provider<KetchViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<KetchFragment> create(Provider<KetchViewModel.Factory> factoryProvider) {
    return new KetchFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(KetchFragment instance) {
    // A fresh get on each injection; sharing depends on the provider.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(KetchFragment instance, KetchViewModel.Factory factory) {
    instance.factory = factory;
  }
}
