/*
 * Dagger factory for the @Named price_description binding. get() resolves the trial and full-price
 * mappers and hands them to ViewModelMappersModule.providePriceDescriptionMapper. The module
 * combines them into a PriceDescriptionMapper that picks one of the two for each subscription.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers;

import co.cytero.common.patterns.Mapper;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelMappersModule_ProvidePriceDescriptionMapperFactory implements Factory<Mapper<PayWallSubscription, String>> {
  /**
   * Both Providers carry the same type, so only their position distinguishes the trial mapper from
   * the full-price mapper.
   */
  private final Provider<Mapper<PayWallSubscription, String>> trialPriceDescriptionMapperProvider;

  private final Provider<Mapper<PayWallSubscription, String>> fullPriceDescriptionMapperProvider;

  public ViewModelMappersModule_ProvidePriceDescriptionMapperFactory(Provider<Mapper<PayWallSubscription, String>> trialPriceDescriptionMapperProvider, Provider<Mapper<PayWallSubscription, String>> fullPriceDescriptionMapperProvider) {
    this.trialPriceDescriptionMapperProvider = trialPriceDescriptionMapperProvider;
    this.fullPriceDescriptionMapperProvider = fullPriceDescriptionMapperProvider;
  }

  @Override
  public Mapper<PayWallSubscription, String> get() {
    return providePriceDescriptionMapper(trialPriceDescriptionMapperProvider.get(), fullPriceDescriptionMapperProvider.get());
  }

  public static ViewModelMappersModule_ProvidePriceDescriptionMapperFactory create(Provider<Mapper<PayWallSubscription, String>> trialPriceDescriptionMapperProvider, Provider<Mapper<PayWallSubscription, String>> fullPriceDescriptionMapperProvider) {
    return new ViewModelMappersModule_ProvidePriceDescriptionMapperFactory(trialPriceDescriptionMapperProvider, fullPriceDescriptionMapperProvider);
  }

  /**
   * A null from the module fails fast through checkNotNullFromProvides.
   */
  public static Mapper<PayWallSubscription, String> providePriceDescriptionMapper(Mapper<PayWallSubscription, String> trialPriceDescriptionMapper, Mapper<PayWallSubscription, String> fullPriceDescriptionMapper) {
    return Preconditions.checkNotNullFromProvides(ViewModelMappersModule.providePriceDescriptionMapper(trialPriceDescriptionMapper, fullPriceDescriptionMapper));
  }
}
