/*
 * Dagger factory for the @Named buy_title binding. get() resolves StringResources from its
 * Provider and passes it to ViewModelMappersModule.provideBuyTitleMapper, which creates a
 * BuyTitleMapper.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers;

import co.cytero.common.patterns.Mapper;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelMappersModule_ProvideBuyTitleMapperFactory implements Factory<Mapper<PayWallSubscription, String>> {
  /**
   * Kept as a Provider so that StringResources is looked up on every get().
   */
  private final Provider<StringResources> stringResourcesProvider;

  public ViewModelMappersModule_ProvideBuyTitleMapperFactory(Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public Mapper<PayWallSubscription, String> get() {
    return provideBuyTitleMapper(stringResourcesProvider.get());
  }

  public static ViewModelMappersModule_ProvideBuyTitleMapperFactory create(Provider<StringResources> stringResourcesProvider) {
    return new ViewModelMappersModule_ProvideBuyTitleMapperFactory(stringResourcesProvider);
  }

  /**
   * Wraps the module call in checkNotNullFromProvides, so a null mapper fails with
   * NullPointerException at injection time instead of later in the view model.
   */
  public static Mapper<PayWallSubscription, String> provideBuyTitleMapper(StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(ViewModelMappersModule.provideBuyTitleMapper(stringResources));
  }
}
