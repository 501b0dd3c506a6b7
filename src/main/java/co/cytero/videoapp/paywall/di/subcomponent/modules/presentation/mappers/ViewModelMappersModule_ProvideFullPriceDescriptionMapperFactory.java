/*
 * Dagger factory for the @Named full_price_description binding. get() takes StringResources from
 * its Provider and asks ViewModelMappersModule for a FullPriceDescriptionMapper.
 * PriceDescriptionMapper then uses that mapper as its non-trial branch.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers;

import co.cytero.common.patterns.Mapper;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelMappersModule_ProvideFullPriceDescriptionMapperFactory implements Factory<Mapper<PayWallSubscription, String>> {
  private final Provider<StringResources> stringResourcesProvider;

  public ViewModelMappersModule_ProvideFullPriceDescriptionMapperFactory(Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public Mapper<PayWallSubscription, String> get() {
    // Nothing is cached here: each get() reaches the module again and so yields a new
    // FullPriceDescriptionMapper.
    return provideFullPriceDescriptionMapper(stringResourcesProvider.get());
  }

  public static ViewModelMappersModule_ProvideFullPriceDescriptionMapperFactory create(Provider<StringResources> stringResourcesProvider) {
    return new ViewModelMappersModule_ProvideFullPriceDescriptionMapperFactory(stringResourcesProvider);
  }

  /**
   * A null from the module surfaces as a NullPointerException through checkNotNullFromProvides.
   */
  public static Mapper<PayWallSubscription, String> provideFullPriceDescriptionMapper(StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(ViewModelMappersModule.provideFullPriceDescriptionMapper(stringResources));
  }
}
