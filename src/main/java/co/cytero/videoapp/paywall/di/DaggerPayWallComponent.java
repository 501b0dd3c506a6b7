/*
 * Builds the pay-wall object graph from one PayWallDependencies instance. The Factory checks that
 * the dependencies are non-null and wraps them, the component hands out a builder for a
 * subcomponent, and the subcomponent's inject sets the view-model factory of a PayWallFragment.
 * Every private method constructs fresh objects on each call, with no caching, so each injection
 * gets new repositories, mappers and a new interactor. Values taken from the dependencies are
 * null-checked while each graph is built, not when the component is created.
 */
package co.cytero.videoapp.paywall.di;

import co.cytero.common.patterns.Mapper;
import co.cytero.common.presentation.models.PresentationPurchaseStatus;
import co.cytero.videoapp.paywall.di.subcomponent.PayWallSubcomponent;
import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallSubscriptionRepositoryModule_ProvidePayWallRepositoryFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallSubscriptionRepositoryModule_ProvidePayWallStorageFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallSubscriptionRepositoryModule_ProvideSubscriptionDtoMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallSubscriptionRepositoryModule_ProvideSubscriptionsDtoMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallSubscriptionRepositoryModule_ProvideTrialDurationMapperMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.data.repository.PayWallVideoRepositoryModule_ProvideVideoRepositoryFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.domain.model.PayWallInteractorModule_ProvideInteractorFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.domain.services.PayWallServicesModule_ProvidePerksServiceFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule_ProvideBuyTitleMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule_ProvideFullPriceDescriptionMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule_ProvidePayWallViewDataMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule_ProvidePerkStatusMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule_ProvidePriceDescriptionMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule_ProvidePurchaseStatusMapperFactory;
import co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers.ViewModelMappersModule_ProvideTrialPriceDescriptionMapperFactory;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo;
import co.cytero.videoapp.paywall.domain.entities.Perk;
import co.cytero.videoapp.paywall.domain.interactor.PayWallInteractor;
import co.cytero.videoapp.paywall.domain.repositories.PayWallSubscriptionRepository;
import co.cytero.videoapp.paywall.domain.repositories.PayWallVideoRepository;
import co.cytero.videoapp.paywall.expose.dependencies.di.PayWallDependencies;
import co.cytero.videoapp.paywall.expose.dependencies.network.entities.SubscriptionDto;
import co.cytero.videoapp.paywall.presentation.entities.PayWallViewData;
import co.cytero.videoapp.paywall.presentation.entities.PerkStatus;
import co.cytero.videoapp.paywall.presentation.ui.fragment.PayWallFragment;
import co.cytero.videoapp.paywall.presentation.ui.fragment.PayWallFragment_MembersInjector;
import co.cytero.videoapp.paywall.presentation.viewmodel.PayWallViewModelFactory;
import co.cytero.videoapp.services.purchase.PurchaseService;

import dagger.internal.Preconditions;

import java.util.List;

/**
 * Holds only the external dependencies; the subcomponent creates every other object on demand.
 */
public final class DaggerPayWallComponent implements PayWallComponent {
  private final PayWallDependencies payWallDependencies;

  /**
   * Reachable only through Factory.create, which has already rejected null.
   */
  private DaggerPayWallComponent(PayWallDependencies payWallDependenciesParam) {
    this.payWallDependencies = payWallDependenciesParam;
  }

  /**
   * Callers obtain the component with factory().create(dependencies).
   */
  public static PayWallComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public PayWallSubcomponent.Builder payWallSubcomponentBuilder() {
    // Each call returns a new builder, and each build returns a new subcomponent; the subcomponent
    // is an inner class that reads payWallDependencies from this component.
    return new PayWallSubcomponentBuilder();
  }

  private final class PayWallSubcomponentBuilder implements PayWallSubcomponent.Builder {
    @Override
    public PayWallSubcomponent build() {
      return new PayWallSubcomponentImpl();
    }
  }

  private final class PayWallSubcomponentImpl implements PayWallSubcomponent {
    @Override
    public void inject(PayWallFragment fragment) {
      // The view-model factory is the only member set, built through the chain of methods below.
      injectPayWallFragment(fragment);
    }

    private Mapper<SubscriptionDto, PayWallSubscription> mapperOfSubscriptionDtoAndPayWallSubscription(
        ) {
      // Single-item mapper from SubscriptionDto to PayWallSubscription, given the trial-duration
      // mapper from the module.
      return PayWallSubscriptionRepositoryModule_ProvideSubscriptionDtoMapperFactory.provideSubscriptionDtoMapper(PayWallSubscriptionRepositoryModule_ProvideTrialDurationMapperMapperFactory.provideTrialDurationMapperMapper());
    }

    private Mapper<List<SubscriptionDto>, List<PayWallSubscription>> mapperOfListOfSubscriptionDtoAndListOfPayWallSubscription(
        ) {
      // Wraps the single-item mapper to map whole lists, building a new single-item mapper on each
      // call.
      return PayWallSubscriptionRepositoryModule_ProvideSubscriptionsDtoMapperFactory.provideSubscriptionsDtoMapper(mapperOfSubscriptionDtoAndPayWallSubscription());
    }

    private PayWallSubscriptionRepository payWallSubscriptionRepository() {
      // Combines the subscription API from the dependencies, a storage from the module and the
      // list mapper; checkNotNullFromComponent throws if the dependencies return null for the API.
      return PayWallSubscriptionRepositoryModule_ProvidePayWallRepositoryFactory.providePayWallRepository(Preconditions.checkNotNullFromComponent(payWallDependencies.provideSubscriptionApi()), PayWallSubscriptionRepositoryModule_ProvidePayWallStorageFactory.providePayWallStorage(), mapperOfListOfSubscriptionDtoAndListOfPayWallSubscription());
    }

    private PayWallVideoRepository payWallVideoRepository() {
      // Needs the resources and the schedulers set from the dependencies, each checked for null.
      return PayWallVideoRepositoryModule_ProvideVideoRepositoryFactory.provideVideoRepository(Preconditions.checkNotNullFromComponent(payWallDependencies.provideCyteroResources()), Preconditions.checkNotNullFromComponent(payWallDependencies.provideSchedulersSet()));
    }

    private PayWallInteractor payWallInteractor() {
      // Draws on both repositories, a perks service from the module, and the purchase and funnel
      // services from the dependencies. Java evaluates the arguments left to right, so a null
      // service fails only after both repositories have been built.
      return PayWallInteractorModule_ProvideInteractorFactory.provideInteractor(payWallSubscriptionRepository(), payWallVideoRepository(), PayWallServicesModule_ProvidePerksServiceFactory.providePerksService(), Preconditions.checkNotNullFromComponent(payWallDependencies.providePurchaseService()), Preconditions.checkNotNullFromComponent(payWallDependencies.provideFunnelService()));
    }

    /**
     * The numbered methods are separate bindings of the same Mapper type, and the numeral only
     * tells them apart: 2 and 3 feed the price-description mapper, and 4 is the buy title.
     */
    private Mapper<PayWallSubscription, String> namedMapperOfPayWallSubscriptionAndString2() {
      return ViewModelMappersModule_ProvideTrialPriceDescriptionMapperFactory.provideTrialPriceDescriptionMapper(Preconditions.checkNotNullFromComponent(payWallDependencies.provideStringResources()));
    }

    private Mapper<PayWallSubscription, String> namedMapperOfPayWallSubscriptionAndString3() {
      return ViewModelMappersModule_ProvideFullPriceDescriptionMapperFactory.provideFullPriceDescriptionMapper(Preconditions.checkNotNullFromComponent(payWallDependencies.provideStringResources()));
    }

    private Mapper<PayWallSubscription, String> namedMapperOfPayWallSubscriptionAndString(
        ) {
      // Combines the trial and full price mappers, with the trial one passed first.
      return ViewModelMappersModule_ProvidePriceDescriptionMapperFactory.providePriceDescriptionMapper(namedMapperOfPayWallSubscriptionAndString2(), namedMapperOfPayWallSubscriptionAndString3());
    }

    private Mapper<PayWallSubscription, String> namedMapperOfPayWallSubscriptionAndString4(
        ) {
      return ViewModelMappersModule_ProvideBuyTitleMapperFactory.provideBuyTitleMapper(Preconditions.checkNotNullFromComponent(payWallDependencies.provideStringResources()));
    }

    private Mapper<List<Perk>, List<PerkStatus>> mapperOfListOfPerkAndListOfPerkStatus(
        ) {
      // Perk statuses take their text from the dependencies' string resources.
      return ViewModelMappersModule_ProvidePerkStatusMapperFactory.providePerkStatusMapper(Preconditions.checkNotNullFromComponent(payWallDependencies.provideStringResources()));
    }

    private Mapper<PayWallSubscriptionInfo, PayWallViewData> mapperOfPayWallSubscriptionInfoAndPayWallViewData(
        ) {
      // Composes the price-description, buy-title and perk-status mappers, so building it calls
      // provideStringResources four times: twice for the price description, once for the buy title
      // and once for the perks.
      return ViewModelMappersModule_ProvidePayWallViewDataMapperFactory.providePayWallViewDataMapper(namedMapperOfPayWallSubscriptionAndString(), namedMapperOfPayWallSubscriptionAndString4(), mapperOfListOfPerkAndListOfPerkStatus());
    }

    private Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> mapperOfPurchaseStatusAndPresentationPurchaseStatus(
        ) {
      // The purchase-status mapper gets its own string resources lookup, a fifth call per
      // injection.
      return ViewModelMappersModule_ProvidePurchaseStatusMapperFactory.providePurchaseStatusMapper(Preconditions.checkNotNullFromComponent(payWallDependencies.provideStringResources()));
    }

    private PayWallViewModelFactory payWallViewModelFactory() {
      // The view-model factory receives the interactor, both presentation mappers and the
      // schedulers set. provideSchedulersSet is called here and again inside
      // payWallVideoRepository, so the dependencies are asked for it twice per injection.
      return new PayWallViewModelFactory(payWallInteractor(), mapperOfPayWallSubscriptionInfoAndPayWallViewData(), mapperOfPurchaseStatusAndPresentationPurchaseStatus(), Preconditions.checkNotNullFromComponent(payWallDependencies.provideSchedulersSet()));
    }

    private PayWallFragment injectPayWallFragment(PayWallFragment instance) {
      // Uses the static setter of the fragment's members injector, so each inject call builds the
      // whole graph again.
      PayWallFragment_MembersInjector.injectViewModelFactory(instance, payWallViewModelFactory());
      return instance;
    }
  }

  private static final class Factory implements PayWallComponent.Factory {
    @Override
    public PayWallComponent create(PayWallDependencies dependencies) {
      // Fails fast with NullPointerException when dependencies is null, so the component never
      // holds a null reference.
      Preconditions.checkNotNull(dependencies);
      return new DaggerPayWallComponent(dependencies);
    }
  }
}
