/*
 * Creates the three bundle view models and wires each to its view, the shared activity holder and
 * the services taken from BundleDependencies. Impl passes itself as factory to the root model, so
 * the root can build the child models through this same object. The constructor args reach only
 * the list model. The activity holder reaches the root and purchase models, which need an
 * activity.
 */
package co.cytero.tvapp.ui.viewmodel.bundles

import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.util.ActivityHolder
import co.cytero.di.dependencies.BundleDependencies

interface BundleViewModelFactory {

    fun createRootBundle(view: RootBundle.View): RootBundle.ViewModel
    /**
     * needCheckVideoAccess is passed through unchanged, together with the video access provider
     * the list model checks against.
     */
    fun createBundleList(view: BundleList.View, needCheckVideoAccess: Boolean): BundleList.ViewModel
    /**
     * The returned model starts the purchase from its init block, so calling this begins a
     * purchase at once.
     */
    fun createPurchaseBundle(view: PurchaseBundle.View, bundleItem: BundleItemViewData): PurchaseBundle.ViewModel

    class Impl(
        private val args: BundleArgs?,
        private val activityHolder: ActivityHolder,
        private val dependencies: BundleDependencies
    ) : BundleViewModelFactory {

        override fun createRootBundle(view: RootBundle.View): RootBundle.ViewModel {
            return RootBundle.ViewModel.Impl(
                view = view,
                activityHolder = activityHolder,
                factory = this,
                sessionTypeSource = dependencies.provideSessionTypeSource(),
                tvDelegate = dependencies.provideBundleTvDelegate()
            )
        }

        override fun createBundleList(view: BundleList.View, needCheckVideoAccess: Boolean): BundleList.ViewModel {
            return BundleList.ViewModel.Impl(
                view = view,
                args = args,
                needCheckVideoAccess = needCheckVideoAccess,
                subscriptionRepository = dependencies.provideSubscriptionRepository(),
                schedulersSet = dependencies.provideSchedulersSet(),
                stringResources = dependencies.provideStringResources(),
                bundleTvDelegate = dependencies.provideBundleTvDelegate(),
                videoAccessProvider = dependencies.provideVideoAccessProvider()
            )
        }

        override fun createPurchaseBundle(view: PurchaseBundle.View, bundleItem: BundleItemViewData): PurchaseBundle.ViewModel {
            return PurchaseBundle.ViewModel.Impl(
                view = view,
                activityHolder = activityHolder,
                schedulersSet = dependencies.provideSchedulersSet(),
                purchaseService = dependencies.providePurchaseService(),
                purchaseStatusMapper = dependencies.providePurchaseStatusMapper(),
                bundleItem = bundleItem
            )
        }
    }
}
