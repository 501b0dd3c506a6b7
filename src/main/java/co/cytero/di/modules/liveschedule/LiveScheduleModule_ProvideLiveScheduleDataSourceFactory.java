/*
 * Supplies the LiveScheduleDataSource: get() resolves a SchedulersSet from its provider and passes
 * it through the static helper to LiveScheduleModule.provideLiveScheduleDataSource. The factory
 * holds only the provider, so each get() yields whatever the module method returns for a freshly
 * resolved SchedulersSet.
 */
package co.cytero.di.modules.liveschedule;

import co.cytero.common.schedulers.SchedulersSet;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tv.powr.liveschedule.domain.source.LiveScheduleDataSource;

public final class LiveScheduleModule_ProvideLiveScheduleDataSourceFactory
    implements Factory<LiveScheduleDataSource> {
  private final Provider<SchedulersSet> schedulersProvider;

  public LiveScheduleModule_ProvideLiveScheduleDataSourceFactory(
      Provider<SchedulersSet> schedulersProvider) {
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public LiveScheduleDataSource get() {
    return provideLiveScheduleDataSource(schedulersProvider.get());
  }

  public static LiveScheduleModule_ProvideLiveScheduleDataSourceFactory create(
      Provider<SchedulersSet> schedulersProvider) {
    return new LiveScheduleModule_ProvideLiveScheduleDataSourceFactory(schedulersProvider);
  }

  public static LiveScheduleDataSource provideLiveScheduleDataSource(SchedulersSet schedulers) {
    // A null from the module method throws here rather than being handed to the class that injects
    // the data source.
    return Preconditions.checkNotNullFromProvides(
        LiveScheduleModule.provideLiveScheduleDataSource(schedulers));
  }
}
