/*
 * Fills a DataViewModel's repository and prepare-manager fields from providers. injectMembers asks
 * each provider for a value on every call, repository first, and hands the value to the matching
 * static setter. The static setters can also be called alone to assign one field.
 */
package co.cytero.videoapp.ui.util;

import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.PrepareManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataViewModel_MembersInjector implements MembersInjector<DataViewModel> {
  private final Provider<IDataRepository> dataRepositoryProvider;

  private final Provider<PrepareManager> prepareManagerProvider;

  public DataViewModel_MembersInjector(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<PrepareManager> prepareManagerProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.prepareManagerProvider = prepareManagerProvider;
  }

  public static MembersInjector<DataViewModel> create(
      Provider<IDataRepository> dataRepositoryProvider,
      Provider<PrepareManager> prepareManagerProvider) {
    return new DataViewModel_MembersInjector(dataRepositoryProvider, prepareManagerProvider);
  }

  /**
   * get() is called on each injection, so whether view models share instances depends on how the
   * providers are scoped.
   */
  @Override
  public void injectMembers(DataViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPrepareManager(instance, prepareManagerProvider.get());
  }

  public static void injectDataRepository(DataViewModel instance,
      IDataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPrepareManager(DataViewModel instance,
      PrepareManager prepareManager) {
    instance.prepareManager = prepareManager;
  }
}
