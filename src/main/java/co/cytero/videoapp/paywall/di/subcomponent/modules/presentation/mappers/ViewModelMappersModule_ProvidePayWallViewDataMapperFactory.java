/*
 * Dagger factory for the Mapper<PayWallSubscriptionInfo, PayWallViewData> that
 * PayWallViewModelFactory receives. It holds Providers for the price-description, buy-title and
 * perks mappers. On get() it resolves all three and passes them to
 * ViewModelMappersModule.providePayWallViewDataMapper, which wraps them in a
 * PayWallViewDataMapper.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers;

import co.cytero.common.patterns.Mapper;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription;
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo;
import co.cytero.videoapp.paywall.domain.entities.Perk;
import co.cytero.videoapp.paywall.presentation.entities.PayWallViewData;
import co.cytero.videoapp.paywall.presentation.entities.PerkStatus;
import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewModelMappersModule_ProvidePayWallViewDataMapperFactory implements Factory<Mapper<PayWallSubscriptionInfo, PayWallViewData>> {
  /**
   * The first two Providers share one type. The qualifiers that selected the right bindings sit
   * only on the module method, so this class keeps the two apart solely by position.
   */
  private final Provider<Mapper<PayWallSubscription, String>> priceDescriptionMapperProvider;

  private final Provider<Mapper<PayWallSubscription, String>> buyTitleMapperProvider;

  private final Provider<Mapper<List<Perk>, List<PerkStatus>>> perksMapperProvider;

  /**
   * Swapping the first two constructor arguments would still compile. The paywall would then show
   * the buy label where the price text belongs, and the price text on the button.
   */
  public ViewModelMappersModule_ProvidePayWallViewDataMapperFactory(Provider<Mapper<PayWallSubscription, String>> priceDescriptionMapperProvider, Provider<Mapper<PayWallSubscription, String>> buyTitleMapperProvider, Provider<Mapper<List<Perk>, List<PerkStatus>>> perksMapperProvider) {
    this.priceDescriptionMapperProvider = priceDescriptionMapperProvider;
    this.buyTitleMapperProvider = buyTitleMapperProvider;
    this.perksMapperProvider = perksMapperProvider;
  }

  @Override
  public Mapper<PayWallSubscriptionInfo, PayWallViewData> get() {
    // Resolves price, buy title and perks in that order, matching the module method's parameters.
    return providePayWallViewDataMapper(priceDescriptionMapperProvider.get(), buyTitleMapperProvider.get(), perksMapperProvider.get());
  }

  public static ViewModelMappersModule_ProvidePayWallViewDataMapperFactory create(Provider<Mapper<PayWallSubscription, String>> priceDescriptionMapperProvider, Provider<Mapper<PayWallSubscription, String>> buyTitleMapperProvider, Provider<Mapper<List<Perk>, List<PerkStatus>>> perksMapperProvider) {
    return new ViewModelMappersModule_ProvidePayWallViewDataMapperFactory(priceDescriptionMapperProvider, buyTitleMapperProvider, perksMapperProvider);
  }

  public static Mapper<PayWallSubscriptionInfo, PayWallViewData> providePayWallViewDataMapper(Mapper<PayWallSubscription, String> priceDescriptionMapper, Mapper<PayWallSubscription, String> buyTitleMapper, Mapper<List<Perk>, List<PerkStatus>> perksMapper) {
    return Preconditions.checkNotNullFromProvides(ViewModelMappersModule.providePayWallViewDataMapper(priceDescriptionMapper, buyTitleMapper, perksMapper));
  }
}
