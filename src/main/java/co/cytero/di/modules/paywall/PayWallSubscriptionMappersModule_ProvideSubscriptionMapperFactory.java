/*
 * Provides Mapper<Subscription, SubscriptionDto> with no inputs. create() always returns the one
 * holder INSTANCE. get() and the static provideSubscriptionMapper call the module each time, and
 * because the module binding is unscoped, every request yields a new SubscriptionMapper.
 */
package co.cytero.di.modules.paywall;

import co.cytero.common.patterns.Mapper;
import co.cytero.core.api.model.Subscription;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayWallSubscriptionMappersModule_ProvideSubscriptionMapperFactory implements Factory<Mapper<Subscription, SubscriptionDto>> {
  @Override
  public Mapper<Subscription, SubscriptionDto> get() {
    return provideSubscriptionMapper();
  }

  public static PayWallSubscriptionMappersModule_ProvideSubscriptionMapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Mapper<Subscription, SubscriptionDto> provideSubscriptionMapper() {
    // Throws NullPointerException if the module returns null, so a missing mapper fails here
    // rather than at its first use.
    return Preconditions.checkNotNullFromProvides(PayWallSubscriptionMappersModule.provideSubscriptionMapper());
  }

  private static final class InstanceHolder {
    private static final PayWallSubscriptionMappersModule_ProvideSubscriptionMapperFactory INSTANCE = new PayWallSubscriptionMappersModule_ProvideSubscriptionMapperFactory();
  }
}
