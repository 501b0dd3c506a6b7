/*
 * Dagger factory for the mapper from PurchaseService.PurchaseStatus to PresentationPurchaseStatus.
 * get() takes StringResources from its Provider and obtains a PurchaseStatusMapper from
 * ViewModelMappersModule. PayWallViewModelFactory then receives that mapper as
 * billingPurchaseStatusMapper.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers;

import co.cytero.common.patterns.Mapper;
import co.cytero.common.presentation.models.PresentationPurchaseStatus;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.services.purchase.PurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelMappersModule_ProvidePurchaseStatusMapperFactory implements Factory<Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>> {
  private final Provider<StringResources> stringResourcesProvider;

  public ViewModelMappersModule_ProvidePurchaseStatusMapperFactory(Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> get() {
    // StringResources is resolved on each get(), not when the factory is created.
    return providePurchaseStatusMapper(stringResourcesProvider.get());
  }

  public static ViewModelMappersModule_ProvidePurchaseStatusMapperFactory create(Provider<StringResources> stringResourcesProvider) {
    return new ViewModelMappersModule_ProvidePurchaseStatusMapperFactory(stringResourcesProvider);
  }

  /**
   * Static path for callers that already hold StringResources. A null mapper from the module
   * throws NullPointerException via checkNotNullFromProvides.
   */
  public static Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> providePurchaseStatusMapper(StringResources stringResources) {
    return Preconditions.checkNotNullFromProvides(ViewModelMappersModule.providePurchaseStatusMapper(stringResources));
  }
}
