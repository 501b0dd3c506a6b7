/*
 * Builds the mapper that turns a PurchaseService.PurchaseStatus into a PresentationPurchaseStatus
 * by passing StringResources from its Provider to AppModule.providePurchaseStatusMapper on every
 * get() call. No mapper is kept between calls.
 */
package co.cytero.di.modules.app;

import co.cytero.common.patterns.Mapper;
import co.cytero.common.presentation.models.PresentationPurchaseStatus;
import co.cytero.core.data.platform.StringResources;
import co.cytero.videoapp.services.purchase.PurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePurchaseStatusMapperFactory
    implements
        Factory<Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>> {
  /**
   * Only queried inside get(), never in the constructor, so the factory can exist before
   * StringResources can be resolved.
   */
  private final Provider<StringResources> stringResourcesProvider;

  public AppModule_ProvidePurchaseStatusMapperFactory(
      Provider<StringResources> stringResourcesProvider) {
    this.stringResourcesProvider = stringResourcesProvider;
  }

  @Override
  public Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> get() {
    Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> result =
        providePurchaseStatusMapper(stringResourcesProvider.get());
    return result;
  }

  public static AppModule_ProvidePurchaseStatusMapperFactory create(
      Provider<StringResources> stringResourcesProvider) {
    return new AppModule_ProvidePurchaseStatusMapperFactory(stringResourcesProvider);
  }

  public static Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> providePurchaseStatusMapper(
      StringResources stringResources) {
    // A null mapper from the module method becomes a NullPointerException here instead of reaching
    // callers.
    return Preconditions.checkNotNullFromProvides(
        AppModule.providePurchaseStatusMapper(stringResources));
  }
}
