/*
 * Fills MainFragment's two injected fields from providers. injectMembers asks each provider for a
 * value on every call and writes it through the static setters. The setters assign the fields
 * directly, so those fields must be non-private and in MainFragment's package.
 */
package co.cytero.tvapp.ui;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.tvapp.CategoriesLab;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<SchedulersSet> schedulersProvider;

  private final Provider<CategoriesLab> categoriesLabProvider;

  public MainFragment_MembersInjector(
      Provider<SchedulersSet> schedulersProvider,
      Provider<CategoriesLab> categoriesLabProvider) {
    this.schedulersProvider = schedulersProvider;
    this.categoriesLabProvider = categoriesLabProvider;
  }

  /**
   * Same result as the constructor; it returns the instance as the MembersInjector interface.
   */
  public static MembersInjector<MainFragment> create(
      Provider<SchedulersSet> schedulersProvider,
      Provider<CategoriesLab> categoriesLabProvider) {
    return new MainFragment_MembersInjector(schedulersProvider, categoriesLabProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Called from MainFragment.onAttach via the app component, before super.onAttach runs.
    injectSchedulers(instance, schedulersProvider.get());
    injectCategoriesLab(instance, categoriesLabProvider.get());
  }

  public static void injectSchedulers(MainFragment instance, SchedulersSet schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectCategoriesLab(MainFragment instance, CategoriesLab categoriesLab) {
    instance.categoriesLab = categoriesLab;
  }
}
