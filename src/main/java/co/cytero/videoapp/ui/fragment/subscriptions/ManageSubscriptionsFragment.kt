/*
 * Shows the user's purchased subscriptions in a list and lets them cancel the recurring ones. When
 * the activity is created, it asks the repository for purchased bundles, drops every item whose
 * type is "PRODUCT" and hands the rest to the inner adapter, showing the empty view when nothing
 * remains. Each row's cancel button asks for confirmation and then calls unsubscribe, which on
 * success reloads the list through the same request method. Views are looked up in onCreateView
 * and used by every later lifecycle step, and both network requests are handed to disposeOnDetach.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.core.api.model.PurchasedSubscription
import co.cytero.core.util.DPLog
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.util.AlertHelper
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.DateFormat
import javax.inject.Inject

class ManageSubscriptionsFragment : BaseSubscriptionsFragment() {

    /**
     * Filled in by the injection call in onCreate, which runs before onActivityCreated first uses
     * it.
     */
    @Inject
    lateinit var subscriptionRepository: ISubscriptionRepository

    private lateinit var subscriptionsView: RecyclerView
    private lateinit var loadingView: View
    private lateinit var emptyView: View
    private lateinit var fakeActionBar: View

    /**
     * Built once per fragment instance rather than per view, so loaded items stay when only the
     * view is rebuilt, which is what the itemCount check in onActivityCreated relies on.
     */
    private val adapter = SubscriptionsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_manage_subscriptions, container, false)

        subscriptionsView = view.findViewById(R.id.subscriptions)
        loadingView = view.findViewById(R.id.loadingView)
        emptyView = view.findViewById(R.id.empty)
        fakeActionBar = view.findViewById(R.id.fakeActionBar)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the bar from the orientation at creation; onConfigurationChanged repeats this when
        // the orientation changes without recreating the view.
        updateFakeActionBar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The list is requested on first creation, and again when state is restored with no items loaded.
        if (savedInstanceState == null || adapter.itemCount == 0) {
            requestPurchasedSubscriptions()
        }

        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        subscriptionsView.layoutManager = layoutManager
        subscriptionsView.adapter = adapter

        val dividerItemDecoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.divider)!!
        // Alpha runs from 0 to 255, so 128 draws the divider at about half opacity.
        dividerDrawable.alpha = 128
        dividerItemDecoration.setDrawable(dividerDrawable)
        subscriptionsView.addItemDecoration(dividerItemDecoration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateFakeActionBar()
    }

    private fun updateFakeActionBar() {
        // Visible only in landscape; in portrait it is removed from layout.
        fakeActionBar.visibility = if (isLandscape) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()

        // The host must be an AppCompatActivity, or this cast throws.
        val activity = activity as AppCompatActivity
        activity.supportActionBar?.title = getString(R.string.subscriptions_ab_title)
    }

    /**
     * Supplies the view that the base class's showLoadingProgress and hideLoadingProgress act on.
     */
    override fun getLoadingProgressView(): View {
        return loadingView
    }

    private fun requestPurchasedSubscriptions() {
        showLoadingProgress()

        // A null items list becomes empty; with one item of type "PRODUCT" and one of any other
        // type, only the second reaches the adapter.
        val subscription = subscriptionRepository.getPurchasedBundles()
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.items.orEmpty().filter { item -> item.type != "PRODUCT" } }
                .subscribe({
                    hideLoadingProgress()
                    adapter.setSubscriptions(it)
                    emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                }, {
                    hideLoadingProgress()
                    AlertHelper.toast(activity, R.string.error_cannot_get_purchased_subscriptions)
                })
        disposeOnDetach(subscription)
    }

    private fun unsubscribe(item: PurchasedSubscription) {
        // The modal dialog opens first, and every branch below dismisses it.
        val dialog = AlertHelper.showModalLoading(activity)

        val purchaseId = item.purchaseId
        if (purchaseId != null) {
            val disposable = subscriptionRepository.unsubscribe(purchaseId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        dialog.dismiss()
                        // Reloads the whole list so the item's new status and cancel button state
                        // come from the server.
                        requestPurchasedSubscriptions()
                    }, {
                        dialog.dismiss()
                        AlertHelper.toast(activity, R.string.error_unsubscription)
                    })
            disposeOnDetach(disposable)
        } else {
            // With no purchase id there is nothing to cancel, so the same error toast as a failed
            // request is shown.
            dialog.dismiss()
            AlertHelper.toast(activity, R.string.error_unsubscription)
        }
    }

    private inner class SubscriptionsAdapter : RecyclerView.Adapter<SubscriptionViewHolder>() {

        /**
         * Null until the first load completes; getItemCount then reports 0.
         */
        private var items: List<PurchasedSubscription>? = null

        fun setSubscriptions(subscriptions: List<PurchasedSubscription>) {
            items = subscriptions
            // Replaces the whole list and redraws every row, with no per-item diff.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.item_purchased_subscription, parent, false)
            return SubscriptionViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
            // If no list has been set, the holder is left unbound.
            items?.get(position)?.let { item ->
                holder.title.text = item.title
                holder.bindStatus(item)

                // Wraps the purchase's fields in an Item so the base class's bundle content and
                // price helpers can fill the row.
                val bundleItem = Item(item.channels, item.planType, item.price, item.annualPrice)
                bindBundleContent(holder.content, bundleItem)
                bindPriceForPurchased(bundleItem, holder.price)

                // A recycled holder must not keep the click handler of the item it showed before
                holder.cancelClicks?.dispose()
                // The confirm result must be true for unsubscribe to run, and the item captured
                // here is the one bound at this position.
                holder.cancelClicks = RxView.clicks(holder.cancel)
                        .flatMap { AlertHelper.confirm(activity, R.string.cancel_subscription_confirm) }
                        .subscribe { if (it) unsubscribe(item) }
            }
        }

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }
    }

    private inner class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.find(R.id.title)
        var content: TextView = itemView.find(R.id.content)
        var status: TextView = itemView.find(R.id.status)
        var cancelContainer: View = itemView.find(R.id.cancel_container)
        var cancel: View = itemView.find(R.id.cancel)
        var price: TextView = itemView.find(R.id.price)
        /**
         * Click subscription from the latest bind, disposed and replaced on each rebind.
         */
        var cancelClicks: Disposable? = null

        /**
         * Three outcomes: a non-recurring purchase hides both status and cancel; a recurring one
         * with status "canceled" shows status text and hides cancel; any other recurring one shows
         * only the cancel control.
         */
        fun bindStatus(sub: PurchasedSubscription) {
            if (!sub.isRecurring) {
                cancelContainer.visibility = View.GONE
                status.visibility = View.GONE
                return
            }

            if (sub.purchaseStatus == "canceled") {
                val statusText = StringBuilder()
                statusText.append(getString(R.string.sub_canceled))
                var date: String? = null
                // Without an end date, the status shows only the canceled text.
                val subscriptionUntil = sub.purchaseAvailableTo
                if (subscriptionUntil != null) {
                    try {
                        // Medium-length date in the device's default locale.
                        val sdf = DateFormat.getDateInstance(DateFormat.MEDIUM)
                        date = getString(R.string.sub_ends_format, sdf.format(subscriptionUntil))
                    } catch (e: Exception) {
                        // A formatting failure is logged and the end date is left out rather than
                        // failing the bind.
                        DPLog.e(e, e.message)
                    }

                }
                // The end-date phrase is appended directly after the canceled text, with no
                // separator added here.
                if (date != null) statusText.append(date)

                status.text = statusText.toString()
                status.visibility = View.VISIBLE
                cancelContainer.visibility = View.GONE
            } else {
                status.visibility = View.GONE
                cancelContainer.visibility = View.VISIBLE
            }
        }
    }
}
