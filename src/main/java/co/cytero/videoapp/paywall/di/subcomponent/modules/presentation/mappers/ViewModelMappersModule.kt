/*
 * Dagger module that assembles the paywall's presentation mappers into one tree. The view-data
 * mapper combines a price-description mapper, a buy-title mapper and a perks mapper, and the
 * price-description mapper in turn chooses between a trial mapper and a full-price mapper. The
 * leaf mappers take StringResources, which PayWallDependencies exposes. Four bindings share the
 * type Mapper<PayWallSubscription, String>, so @Named qualifiers built from the private constants
 * below tell them apart.
 */
package co.cytero.videoapp.paywall.di.subcomponent.modules.presentation.mappers

import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.common.presentation.viewmodel.mappers.PurchaseStatusMapper
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscription
import co.cytero.videoapp.paywall.domain.entities.PayWallSubscriptionInfo
import co.cytero.videoapp.paywall.domain.entities.Perk
import co.cytero.videoapp.paywall.presentation.entities.PayWallViewData
import co.cytero.videoapp.paywall.presentation.entities.PerkStatus
import co.cytero.videoapp.paywall.presentation.viewmodel.mappers.PayWallViewDataMapper
import co.cytero.videoapp.paywall.presentation.viewmodel.mappers.perks.PerksStatusMapper
import co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price.BuyTitleMapper
import co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price.FullPriceDescriptionMapper
import co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price.PriceDescriptionMapper
import co.cytero.videoapp.paywall.presentation.viewmodel.mappers.price.TrialPriceDescriptionMapper
import co.cytero.videoapp.services.purchase.PurchaseService
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
object ViewModelMappersModule {

    /**
     * Each qualifier string must match on both the providing method and every injection point.
     * Without a qualifier, Dagger sees duplicate bindings of the same Mapper type and cannot build
     * the graph.
     */
    private const val TRIAL_PRICE = "trial_price_description"
    private const val FULL_PRICE = "full_price_description"
    private const val PRICE = "price_description"
    private const val BUY_TITLE = "buy_title"

    @Provides
    @JvmStatic
    @Named(TRIAL_PRICE)
    fun provideTrialPriceDescriptionMapper(stringResources: StringResources): Mapper<PayWallSubscription, String> =
        TrialPriceDescriptionMapper(stringResources)

    @Provides
    @JvmStatic
    @Named(FULL_PRICE)
    fun provideFullPriceDescriptionMapper(stringResources: StringResources): Mapper<PayWallSubscription, String> =
        FullPriceDescriptionMapper(stringResources)

    /**
     * The trial and full-price mappers go into the constructor in that order, trial first.
     * PriceDescriptionMapper then picks between them for each subscription using hasTrial.
     */
    @Provides
    @JvmStatic
    @Named(PRICE)
    fun providePriceDescriptionMapper(
        @Named(TRIAL_PRICE) trialPriceDescriptionMapper: Mapper<PayWallSubscription, String>,
        @Named(FULL_PRICE) fullPriceDescriptionMapper: Mapper<PayWallSubscription, String>
    ): Mapper<PayWallSubscription, String> =
        PriceDescriptionMapper(trialPriceDescriptionMapper, fullPriceDescriptionMapper)

    @Provides
    @JvmStatic
    @Named(BUY_TITLE)
    fun provideBuyTitleMapper(stringResources: StringResources): Mapper<PayWallSubscription, String> =
        BuyTitleMapper(stringResources)

    @Provides
    @JvmStatic
    fun providePerkStatusMapper(stringResources: StringResources): Mapper<List<Perk>, List<PerkStatus>> =
        PerksStatusMapper(stringResources)

    /**
     * The perks mapper needs no qualifier because this module binds Mapper<List<Perk>,
     * List<PerkStatus>> just once.
     */
    @Provides
    @JvmStatic
    fun providePayWallViewDataMapper(
        @Named(PRICE) priceDescriptionMapper: Mapper<PayWallSubscription, String>,
        @Named(BUY_TITLE) buyTitleMapper: Mapper<PayWallSubscription, String>,
        perksMapper: Mapper<List<Perk>, List<PerkStatus>>
    ): Mapper<PayWallSubscriptionInfo, PayWallViewData> =
        PayWallViewDataMapper(priceDescriptionMapper, buyTitleMapper, perksMapper)

    /**
     * Supplies the billingPurchaseStatusMapper that PayWallViewModelFactory takes. Unlike the
     * other mappers here, PurchaseStatusMapper comes from the shared presentation package.
     */
    @Provides
    @JvmStatic
    fun providePurchaseStatusMapper(
        stringResources: StringResources
    ): Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus> = PurchaseStatusMapper(stringResources)
}
