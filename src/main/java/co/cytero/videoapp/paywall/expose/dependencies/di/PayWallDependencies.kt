/*
 * Six accessors hand the paywall its outside services. Their types match what the paywall's Dagger
 * factories ask for, such as StringResources for the text mappers, and PurchaseService and
 * ExternalFunnelProvider for the interactor.
 */
package co.cytero.videoapp.paywall.expose.dependencies.di

import co.cytero.common.platform.AppResources
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.paywall.expose.dependencies.network.ExternalSubscriptionApi
import co.cytero.videoapp.paywall.expose.dependencies.services.ExternalFunnelProvider
import co.cytero.videoapp.services.purchase.PurchaseService

/**
 * What the paywall needs from the app; the app component implements it.
 */
interface PayWallDependencies {
    fun provideSubscriptionApi(): ExternalSubscriptionApi
    fun provideCyteroResources(): AppResources
    fun provideSchedulersSet(): SchedulersSet
    fun providePurchaseService(): PurchaseService
    fun provideFunnelService(): ExternalFunnelProvider
    fun provideStringResources(): StringResources
}
