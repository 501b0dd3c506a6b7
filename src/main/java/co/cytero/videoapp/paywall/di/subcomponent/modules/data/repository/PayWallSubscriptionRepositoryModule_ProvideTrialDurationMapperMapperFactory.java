/*
 * Supplies the trial-duration mapper through
 * PayWallSubscriptionRepositoryModule.provideTrialDurationMapperMapper. With no inputs, the
 * factory is kept as one lazily built instance that create() returns every time. Even so, get()
 * asks the module for a new mapper on each call.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository;

import co.cytero.common.patterns.Mapper;
import co.cytero.videoapp.paywall.domain.entities.TrialDuration;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayWallSubscriptionRepositoryModule_ProvideTrialDurationMapperMapperFactory implements Factory<Mapper<SubscriptionDto, TrialDuration>> {
  @Override
  public Mapper<SubscriptionDto, TrialDuration> get() {
    return provideTrialDurationMapperMapper();
  }

  public static PayWallSubscriptionRepositoryModule_ProvideTrialDurationMapperMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Wraps the module call so that a null return throws NullPointerException rather than reaching
   * callers.
   */
  public static Mapper<SubscriptionDto, TrialDuration> provideTrialDurationMapperMapper() {
    return Preconditions.checkNotNullFromProvides(PayWallSubscriptionRepositoryModule.provideTrialDurationMapperMapper());
  }

  private static final class InstanceHolder {
    private static final PayWallSubscriptionRepositoryModule_ProvideTrialDurationMapperMapperFactory INSTANCE = new PayWallSubscriptionRepositoryModule_ProvideTrialDurationMapperMapperFactory();
  }
}
