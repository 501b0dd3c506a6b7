/*
 * Binds subscription entries into item_subscription rows. Title, description and trial state are
 * set on the holder here. Price, duration and bundle content go to the Listener through an Item
 * built from each subscription and its purchase flag. Row taps reach the Listener only for entries
 * not yet purchased.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.cytero.core.api.model.Subscription
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.util.ViewUtil

class SubscriptionsAdapter constructor(
    subscriptions: List<SubscriptionItem>,
    private val listener: Listener,
) :
    RecyclerView.Adapter<SubscriptionViewHolder>() {

    /**
     * Any assignment, even of an equal list, redraws every row because the setter calls
     * notifyDataSetChanged.
     */
    var subscriptions: List<SubscriptionItem> = subscriptions
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Callbacks the adapter calls while binding, first price and then bundle content, and when a
     * row is tapped.
     */
    interface Listener {
        fun onBindBundleContent(bundleContent: TextView, item: Item)
        fun onBindPrice(item: Item, price: TextView, duration: TextView)
        fun onSubscriptionPurchaseClick(subscription: Subscription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_subscription, parent, false)
        return SubscriptionViewHolder(view)
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        val item = subscriptions[holder.adapterPosition]
        val isPurchased = item.isPurchased
        val subscription = item.subscription

        // Entries of type PRODUCT take their title from metadata and show a fixed unlimited-access
        // string. All others render the subscription title as HTML and show its own description.
        if (subscription.type == "PRODUCT") {
            holder.title.text = item.metadata?.title
            holder.bindDescription(R.string.get_unlimited_access)
        } else {
            ViewUtil.showHtmlText(holder.title, subscription.title)
            holder.bindDescription(subscription.description)
        }

        holder.bindTrial(subscription, isPurchased)

        // A null channel collection becomes an empty list, so the Item never carries null
        // channels.
        val channels = subscription.channels?.toList().orEmpty()
        val snapshot = Item(
            channels,
            subscription.planType,
            subscription.price,
            subscription.annualPrice,
            isPurchased,
        )
        listener.onBindPrice(snapshot, holder.price, holder.duration)
        listener.onBindBundleContent(holder.bundleContent, snapshot)

        // isPurchased is captured when the row is bound, so a tap is judged by the state at that
        // time until the row is bound again.
        holder.root.setOnClickListener {
            if (!isPurchased) {
                listener.onSubscriptionPurchaseClick(subscription)
            }
        }
    }

    override fun getItemCount(): Int {
        return subscriptions.size
    }

}
