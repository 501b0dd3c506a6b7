/*
 * Dagger factory that supplies a mapper from a paywall subscription to a trial price description
 * string. get() takes StringResources from its provider and passes it to the static provide
 * method. That method delegates to ViewModelMappersModule and rejects a null result through
 * Preconditions.checkNotNullFromProvides.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers;

import co.cytero.common.patterns.Mapper;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelMappersModule_ProvideTrialPriceDescriptionMapperFactory implements Factory<Mapper<PayWallSubscription, String>> {
  private final Provider<StringResources> stringResourcesProvider;

  public ViewModelMappersModule_ProvideTrialPriceDescriptionMapperFactory(
      Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public Mapper<PayWallSubscription, String> get() {
    // The factory keeps no instance, so each get() call asks the module for a mapper again, and
    // any sharing depends on how the component wraps this factory.
    return provideTrialPriceDescriptionMapper(stringResourcesProvider.get());
  }

  public static ViewModelMappersModule_ProvideTrialPriceDescriptionMapperFactory create(
      Provider<StringResources> stringResourcesProvider) {
    return new ViewModelMappersModule_ProvideTrialPriceDescriptionMapperFactory(stringResourcesProvider);
  }

  public static Mapper<PayWallSubscription, String> provideTrialPriceDescriptionMapper(
      StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(ViewModelMappersModule.provideTrialPriceDescriptionMapper(stringResources));
  }
}
