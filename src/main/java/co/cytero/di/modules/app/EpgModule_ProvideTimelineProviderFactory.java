/*
 * Produces a TimelineProvider from a TimeProvider and a SchedulersSet through
 * EpgModule.provideTimelineProvider. Its output has the type that
 * EpgModule.provideEpgSourceFactory takes as its second argument.
 */
package co.cytero.di.modules.app;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.epg.TimelineProvider;
import co.cytero.core.data.platform.TimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies TimelineProvider through EpgModule.provideTimelineProvider. It caches nothing; scoping comes from the component.
 */
public final class EpgModule_ProvideTimelineProviderFactory implements Factory<TimelineProvider> {
  private final Provider<TimeProvider> timeProviderProvider;

  private final Provider<SchedulersSet> schedulersSetProvider;

  public EpgModule_ProvideTimelineProviderFactory(Provider<TimeProvider> timeProviderProvider, Provider<SchedulersSet> schedulersSetProvider) {
    this.timeProviderProvider = timeProviderProvider;
    this.schedulersSetProvider = schedulersSetProvider;
  }

  @Override
  public TimelineProvider get() {
    // Both dependencies are fetched on every get. The time source comes first, to match the module
    // method's parameter order.
    return provideTimelineProvider(timeProviderProvider.get(), schedulersSetProvider.get());
  }

  public static EpgModule_ProvideTimelineProviderFactory create(Provider<TimeProvider> timeProviderProvider, Provider<SchedulersSet> schedulersSetProvider) {
    return new EpgModule_ProvideTimelineProviderFactory(timeProviderProvider, schedulersSetProvider);
  }

  public static TimelineProvider provideTimelineProvider(TimeProvider timeProvider, SchedulersSet schedulersSet) {
    // Non-null is enforced here, so neither get nor a direct call to this static method can hand
    // back null; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(EpgModule.provideTimelineProvider(timeProvider, schedulersSet));
  }
}
