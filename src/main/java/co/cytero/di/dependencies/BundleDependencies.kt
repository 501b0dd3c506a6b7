/*
 * Declares, one method each, the objects a dependent component pulls from the app graph for the TV
 * bundles screen. The implementer decides whether each call returns a shared or a fresh instance.
 */
package co.cytero.di.dependencies

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.patterns.Mapper
import co.cytero.common.presentation.models.PresentationPurchaseStatus
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.video.VideoAccessProvider
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.videoapp.services.purchase.PurchaseService

/**
 * What the TV bundles screen takes from the app graph.
 */
interface BundleDependencies {
    fun provideSessionTypeSource(): SessionTypeSource
    fun provideBundleTvDelegate(): BundleTvDelegate
    fun provideSubscriptionRepository(): ISubscriptionRepository
    fun provideSchedulersSet(): SchedulersSet
    fun provideStringResources(): StringResources
    fun provideVideoAccessProvider(): VideoAccessProvider
    fun providePurchaseService(): PurchaseService
    /**
     * Converts PurchaseService.PurchaseStatus values into PresentationPurchaseStatus values.
     */
    fun providePurchaseStatusMapper(): Mapper<PurchaseService.PurchaseStatus, PresentationPurchaseStatus>
}
