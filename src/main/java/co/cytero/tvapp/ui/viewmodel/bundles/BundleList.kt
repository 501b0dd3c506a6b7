/*
 * Drives a TV screen that lists subscription bundles for the user to pick from. It is split into a
 * passive View and a ViewModel that controls it. When the ViewModel is built, it sets the title
 * and privacy text. It then loads on start and again on each retry click: it shows progress, may
 * check video access first, then loads bundles and maps the outcome to a Result. That Result is
 * shown as content, empty or error, or is sent out as a purchase or cancel signal. Item clicks go
 * from each holder through the View's onItemClicked subject and come out as onBundleItemSelected.
 */
package co.cytero.tvapp.ui.viewmodel.bundles

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Subscription
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.video.VideoAccessProvider
import co.cytero.core.ui.SpacesItemDecoration
import co.cytero.core.ui.viewmodel.bundles.BundleArgs
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.animateScale
import co.cytero.extenstions.find
import co.cytero.extenstions.hide
import co.cytero.extenstions.inflate
import co.cytero.extenstions.setInvisible
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.show
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Singles
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.domain.bundle.BundleTvDelegate
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.util.ViewUtil

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import kotlin.properties.Delegates

object BundleList {
    /**
     * The focused item grows to 105% of its size (1.05 against 1.0). The focus listener in
     * ItemHolder applies these values.
     */
    private const val SCALE_FACTOR_FOCUSED_VIEW = 1.05f
    private const val SCALE_FACTOR_DEFAULT_VIEW = 1.0f

    interface View {
        fun smoothScrollToPosition(index: Int)
        fun showContentState(items: List<BundleItemViewData>)
        fun showProgressState()
        fun showErrorState()
        fun showEmptyState()
        fun setTitle(text: String)
        fun setPrivacyMessage(message: String)
        val retry: Observable<Unit>
        val onItemClicked: Observable<BundleItemViewData>


        class Impl(private val view: ViewGroup) : View {

            // This is a PublishSubject, so clicks made before anyone subscribes are lost. The
            // ViewModel passes it on as onBundleItemSelected.
            override val onItemClicked: PublishSubject<BundleItemViewData> = PublishSubject.create()

            private val adapter = object : RecyclerView.Adapter<ItemHolder>() {

                var needFocusDefaultItem = false
                // Every assignment rebinds the whole list, even if the new list equals the old
                // one. It also re-arms needFocusDefaultItem, so the next bind of a
                // selectedByDefault item takes focus.
                var items: List<BundleItemViewData> by Delegates.observable(emptyList()) { _, _, _ ->
                    notifyDataSetChanged()
                    needFocusDefaultItem = true
                }


                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
                    return ItemHolder(parent)
                }

                override fun onBindViewHolder(holder: ItemHolder, position: Int) {
                    val item = items[position]
                    holder.bind(item, onItemClicked::onNext)
                    // The flag is cleared on the first match, so focus is requested once per list.
                    // If the default item is off screen, it only takes focus once it is bound, for
                    // example after the ViewModel's smooth scroll. If no item is
                    // selectedByDefault, the flag stays armed until the next list arrives.
                    if (needFocusDefaultItem && item.selectedByDefault) {
                        needFocusDefaultItem = false
                        holder.itemView.requestFocus()
                    }
                }

                override fun getItemCount() = items.size
            }

            private val recycle: RecyclerView
            private val progress: android.view.View
            private val error: android.view.View
            private val title: TextView
            private val privacyMessage: TextView
            private val titlesContainer: android.view.View
            private val empty: TextView

            // Fields are assigned here, before the retry initializer further down runs. Kotlin
            // runs initializers in the order they are declared, and retry reads error, so moving
            // retry above this block would break it.
            init {
                recycle = view.find<RecyclerView>(R.id.list).apply {
                    itemAnimator = DefaultItemAnimator()
                    layoutManager = LinearLayoutManager(view.context)
                    addItemDecoration(SpacesItemDecoration(view.resources.getDimensionPixelSize(R.dimen.big_margin)))
                    adapter = this@Impl.adapter
                    // Clipping is turned off so that items scaled to 1.05 on focus are not cut off
                    // at the list's bounds or padding.
                    clipChildren = false
                    clipToPadding = false
                }
                progress = view.find<android.view.View>(R.id.loading_view)
                error = view.find<android.view.View>(R.id.view_error_state)
                title = view.find<TextView>(R.id.title)
                privacyMessage = view.find<TextView>(R.id.privacy_message)
                titlesContainer = view.find<android.view.View>(R.id.title_container)
                empty = view.find<TextView>(R.id.empty_state)
            }

            // Passed only to the fade-outs of the title container and privacy message, so those
            // fades end with setInvisible.
            private val fadeOutAction: (android.view.View) -> Unit = {
                it.setInvisible()
            }

            // Items are set before the list fades in, so it appears with its content. Each of the
            // four state methods shows exactly one of progress, list, error or empty. The titles
            // show only in the content and empty states.
            override fun showContentState(items: List<BundleItemViewData>) {
                adapter.items = items
                progress.setVisibilityWithFade(false)
                recycle.setVisibilityWithFade(true)
                error.setVisibilityWithFade(false)
                empty.setVisibilityWithFade(false)
                titlesContainer.setVisibilityWithFade(true)
                privacyMessage.setVisibilityWithFade(true)
            }

            override fun showProgressState() {
                progress.setVisibilityWithFade(true)
                recycle.setVisibilityWithFade(false)
                error.setVisibilityWithFade(false)
                empty.setVisibilityWithFade(false)
                titlesContainer.setVisibilityWithFade(false, fadeOutAction = fadeOutAction)
                privacyMessage.setVisibilityWithFade(false, fadeOutAction = fadeOutAction)
            }

            override fun showErrorState() {
                progress.setVisibilityWithFade(false)
                recycle.setVisibilityWithFade(false)
                error.setVisibilityWithFade(true)
                empty.setVisibilityWithFade(false)
                titlesContainer.setVisibilityWithFade(false, fadeOutAction = fadeOutAction)
                privacyMessage.setVisibilityWithFade(false, fadeOutAction = fadeOutAction)
            }

            override fun showEmptyState() {
                progress.setVisibilityWithFade(false)
                recycle.setVisibilityWithFade(false)
                error.setVisibilityWithFade(false)
                empty.setVisibilityWithFade(true)
                titlesContainer.setVisibilityWithFade(true)
                privacyMessage.setVisibilityWithFade(true)
            }

            // Emits a Unit each time the reload button inside the error view is clicked. The
            // ViewModel merges this into its load stream.
            override val retry: Observable<Unit> = error.find<android.view.View>(R.id.reload)
                    .clicks()

            override fun setTitle(text: String) {
                title.text = text
            }

            override fun setPrivacyMessage(message: String) {
                privacyMessage.text = message
            }

            override fun smoothScrollToPosition(index: Int) = recycle.smoothScrollToPosition(index)

            // Each holder inflates the bundle item layout into the given parent and caches its
            // text views.
            private class ItemHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.tv_list_item_bundle)) {
                private val title = itemView.find<TextView>(R.id.title)
                private val description = itemView.find<TextView>(R.id.description)
                private val price = itemView.find<TextView>(R.id.price)
                private val trial = itemView.find<TextView>(R.id.trial)
                private val period = itemView.find<TextView>(R.id.duration)

                init {
                    // Set once per holder, not on each bind. isSelected follows focus so that
                    // state-based drawables change, and the scale animates to 1.05 on focus and
                    // back to 1.0 on blur.
                    itemView.setOnFocusChangeListener { v, focus ->
                        v.isSelected = focus
                        v.animateScale(targetX = if (focus) SCALE_FACTOR_FOCUSED_VIEW else SCALE_FACTOR_DEFAULT_VIEW,
                                targetY = if (focus) SCALE_FACTOR_FOCUSED_VIEW else SCALE_FACTOR_DEFAULT_VIEW)
                    }
                }

                // Holders are reused, so every optional view is shown or hidden on each bind to
                // clear state left by the previous item. The click listener is replaced each time
                // so that it sends the item now bound.
                fun bind(item: BundleItemViewData, onItemClicked: (BundleItemViewData) -> Unit) {
                    ViewUtil.showHtmlText(title, item.title)
                    if (item.subtitle == null) {
                        description.hide()
                    } else {
                        description.show()
                        ViewUtil.showHtmlText(description, item.subtitle)
                    }

                    if (item.trial == null) {
                        trial.hide()
                    } else {
                        trial.show()
                        trial.text = item.trial
                    }

                    // Available shows both price and duration text. Purchased shows the purchased
                    // string and hides the duration. Unavailable hides both.
                    when (item.price) {
                        is BundleItemViewData.Price.Available -> {
                            price.text = item.price.price
                            period.text = item.price.duration
                            price.show()
                            period.show()
                        }
                        BundleItemViewData.Price.Purchased -> {
                            price.setText(R.string.purchased)
                            price.show()
                            period.hide()
                        }
                        BundleItemViewData.Price.Unavailable -> {
                            price.hide()
                            period.hide()
                        }
                    }
                    itemView.setOnClickListener {
                        onItemClicked(item)
                    }
                }
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        val onBundleItemSelected: Observable<BundleItemViewData>
        val onBundlePurchased: Observable<Unit>
        val onBundleCancelled: Observable<Unit>

        /**
         * A null args means the list is not filtered and no access check is done.
         * needCheckVideoAccess only matters when args is not null.
         */
        class Impl(view: View, private val args: BundleArgs?, needCheckVideoAccess: Boolean,
                   private val subscriptionRepository: ISubscriptionRepository,
                   schedulersSet: SchedulersSet,
                   private val stringResources: StringResources,
                   bundleTvDelegate: BundleTvDelegate,
                   videoAccessProvider: VideoAccessProvider)
            : BaseViewModel(), ViewModel {

            // The selection is passed straight through from the View with no handling here.
            override val onBundleItemSelected: Observable<BundleItemViewData> = view.onItemClicked
            override val onBundlePurchased: PublishSubject<Unit> = PublishSubject.create()
            override val onBundleCancelled: PublishSubject<Unit> = PublishSubject.create()

            init {
                // The app name is a format argument of the privacy message.
                val appName = stringResources.getString(R.string.app_name)
                view.setTitle(stringResources.getString(R.string.subscriptions_for_video_title))
                view.setPrivacyMessage(stringResources.getString(R.string.confirm_privacy_message, appName))
                // startWith(Unit) starts the first load with no click. Each trigger shows progress
                // first. switchMap drops a load still in flight when a new retry arrives, so an
                // old result never replaces a newer one. Results are moved to the main scheduler
                // before they touch the View.
                plusAssign(view.retry
                        .startWith(Unit)
                        .doOnNext { view.showProgressState() }
                        .switchMap {
                            // With args present and the check on, PaymentRequired goes on to
                            // loadBundle. Available skips loading and reports the item as already
                            // purchased, and Error shows the error state.
                            if (args != null && needCheckVideoAccess) {
                                videoAccessProvider.hasAssess(args.playableId).flatMapObservable { videoAccessResult ->
                                    when (videoAccessResult) {
                                        VideoAccessProvider.VideoAccess.PaymentRequired -> loadBundle(args, subscriptionRepository, stringResources)
                                        VideoAccessProvider.VideoAccess.Available -> Observable.just(Result.BundleAlreadyPurchased)
                                        VideoAccessProvider.VideoAccess.Error -> Observable.just(Result.Error)
                                    }
                                }
                            } else {
                                loadBundle(args, subscriptionRepository, stringResources)
                            }

                        }
                        .observeOn(schedulersSet.main)
                        .subscribeNoErrors {
                            when (it) {
                                Result.Empty -> {
                                    // The delegate is given two callbacks, one to show the empty
                                    // state and one to emit onBundleCancelled, and it decides
                                    // which to call.
                                    bundleTvDelegate.handleEmptyState({ view.showEmptyState() }, { onBundleCancelled.onNext(Unit) })
                                }

                                Result.Error -> {
                                    view.showErrorState()
                                }

                                is Result.Bundles -> {
                                    view.showContentState(it.items)
                                    // indexOfFirst returns -1 when no item is selectedByDefault,
                                    // and in that case no scroll is done.
                                    if (it.selectedItemIndex >= 0) {
                                        view.smoothScrollToPosition(it.selectedItemIndex)
                                    }
                                }
                                Result.BundleAlreadyPurchased -> {
                                    // Only the signal is emitted here. The View is left in the
                                    // progress state shown at the start of this load.
                                    onBundlePurchased.onNext(Unit)
                                }
                            }
                        })
            }

            // Zip waits for both requests and combines their lists. Despite its name,
            // purchasedProducts holds the non-purchased subscriptions. Bundles of type PRODUCT are
            // always marked not purchased. Any other bundle, say with id b1, is marked purchased
            // when no entry with id b1 is in that list.
            private fun loadBundle(args: BundleArgs?, subscriptionRepository: ISubscriptionRepository, stringResources: StringResources): Observable<Result> {
                val productPair = Singles.zip(subscriptionRepository.getBundles(), subscriptionRepository.getNonPurchasedSubscriptions(null)) { bundles: List<Subscription>, purchasedProducts: List<Subscription> ->
                            val videoBundles = bundles.map { bundle ->
                                // A non-product bundle counts as purchased when it is missing from the non-purchased list
                                val purchased = if (bundle.type == "PRODUCT") false else purchasedProducts.none { it.id == bundle.id }
                                // The recommended flag is true only when the bundle id equals
                                // args.recommendedBundleId's id. With null args, the right side is
                                // null.
                                BundleItemViewData.create(bundle,
                                        args?.metadata,
                                        purchased,
                                        args?.playableId,
                                        bundle.id == args?.recommendedBundleId?.id,
                                        stringResources)
                            }
                            when {
                                // Emptiness is checked before any filtering. Null args then
                                // returns the full list without filtering.
                                videoBundles.isEmpty() -> {
                                    Result.Empty
                                }
                                args == null -> {
                                    Result.Bundles(videoBundles, videoBundles.indexOfFirst {
                                        it.selectedByDefault
                                    })
                                }
                                else -> {
                                    // PRODUCT entries are kept only if their id is in
                                    // args.productIds, and all others only if their id is in
                                    // args.bundleIds. For example, bundleIds=[A] with empty
                                    // productIds keeps bundle A and drops every product.
                                    val filterBundles = videoBundles.filter {
                                        if (it.subscription.type == "PRODUCT") {
                                            args.productIds.any { product -> product.id == it.subscription.id }
                                        } else {
                                            args.bundleIds.any { bundle -> bundle.id == it.subscription.id }
                                        }
                                    }

                                    // The default index is taken from the filtered list, so it
                                    // matches positions in the adapter. A filter that removes
                                    // everything gives Empty, the same result as having no bundles
                                    // at all.
                                    if (filterBundles.isNotEmpty()) {
                                        Result.Bundles(filterBundles, filterBundles.indexOfFirst {
                                            it.selectedByDefault
                                        })
                                    } else {
                                        Result.Empty
                                    }
                                }
                            }
                        }
                        .onErrorReturn { Result.Error }
                        .toObservable()
                // Because of onErrorReturn, a failure in either request arrives as Result.Error
                // instead of an error signal. The retry stream therefore keeps running, and the
                // reload button still works.
                return productPair
            }

            // selectedItemIndex in Bundles is -1 when no item is selected by default.
            private sealed class Result {
                data class Bundles(val items: List<BundleItemViewData>, val selectedItemIndex: Int) : Result()
                object Error : Result()
                object Empty : Result()
                object BundleAlreadyPurchased : Result()
            }
        }
    }
}
