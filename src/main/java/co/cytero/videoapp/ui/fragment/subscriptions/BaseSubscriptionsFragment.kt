/*
 * Provides a base fragment for subscription screens: it gets a SubscriptionsViewModel in
 * onActivityCreated and offers helpers that fill row views from an Item. bindBundleContent
 * resolves the item's channel ids through the view model into a comma-separated, underlined HTML
 * line. Both price binders go through readPriceDuration, which picks a price and a duration label
 * by plan type. bindPriceForPurchased styles both into one TextView with spans, while
 * bindPriceForSubscription splits them across two views. The view model must be set before
 * bindBundleContent runs.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import co.cytero.core.api.model.Subscription
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.base.BaseFragment
import co.cytero.videoapp.ui.util.ViewUtil
import co.cytero.videoapp.util.AppSettings

abstract class BaseSubscriptionsFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated; because it is lateinit, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: SubscriptionsViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val factory = ViewModelProvider.NewInstanceFactory()
        // Scoping to this fragment returns the same instance across configuration changes;
        // NewInstanceFactory builds it through its no-argument constructor.
        viewModel = ViewModelProvider(this, factory).get(SubscriptionsViewModel::class.java)
    }

    protected fun bindBundleContent(bundleContent: TextView, data: Item) {
        // The setting is read only when there are channels, so an empty list always hides the
        // view.
        var show = data.channels.isNotEmpty()

        if (show) {
            show = AppSettings.showBundleContent()
        }

        if (show) {
            val text = StringBuilder().apply {
                append(context?.getString(R.string.bundle_content))
                append(" ")
                // Each id falls back to itself when the view model has no title for it.
                data.channels.map { channelId ->
                    viewModel.getChannel(channelId)?.title ?: channelId
                }.forEach { channelTitle ->
                    append("<u>${channelTitle}</u>")
                    append(", ")
                }
                // Removes the ", " left by the last channel; the list is non-empty here, so one is
                // always present, e.g. [a, b] gives "<label> <u>A</u>, <u>B</u>".
                delete(length - 2, length)
            }

            ViewUtil.showHtmlText(bundleContent, text.toString())
            bundleContent.visibility = View.VISIBLE
        } else {
            bundleContent.visibility = View.GONE
        }

    }

    fun bindPriceForPurchased(data: Item, priceView: TextView) {
        // Purchased items show only the styled status, and the price lookup is skipped.
        if (data.isPurchase) {
            val purchased = context?.getString(R.string.purchased)
            setSpannableStatus(priceView, purchased ?: "")
        } else {
            val price = StringBuilder()
            val duration = StringBuilder()

            readPriceDuration(data, price, duration)

            // Empty only when both parts are empty, e.g. an unrecognised plan type or a one-time
            // plan with a blank price; the view is then hidden.
            if (!TextUtils.isEmpty(price.toString() + duration)) {
                // The first $ is literal, so "9.99" becomes "$9.99".
                val priceSign = "$$price"
                val durationSign = duration.toString()

                setSpannablePrice(priceView, priceSign, durationSign)

                priceView.visibility = View.VISIBLE
            } else {
                priceView.visibility = View.GONE
            }

        }
    }

    fun bindPriceForSubscription(data: Item, priceView: TextView, durationView: TextView) {
        if (data.isPurchase) {
            val purchased = context?.getString(R.string.purchased)
            setSpannableStatus(priceView, purchased ?: "")
            durationView.text = ""
        } else {
            val price = StringBuilder()
            val duration = StringBuilder()

            readPriceDuration(data, price, duration)

            // Unlike bindPriceForPurchased, empty results blank both views but leave them visible.
            if (!TextUtils.isEmpty(price.toString() + duration)) {
                priceView.text = "$$price"
                durationView.text = duration
            } else {
                priceView.text = ""
                durationView.text = ""
            }

            priceView.visibility = View.VISIBLE
            durationView.visibility = View.VISIBLE

        }
    }

    /**
     * Fills the caller's builders; both stay empty for any plan type other than the three
     * constants, and an annual plan reads annualPrice instead of price.
     */
    private fun readPriceDuration(data: Item, price: StringBuilder, duration: StringBuilder) {
        var p = ""
        var d = ""

        if (data.planType == Subscription.PLAN_ANNUAL) {
            p = data.annualPrice ?: ""
            d = getString(R.string.per_year)
        } else if (data.planType == Subscription.PLAN_MONTHLY) {
            p = data.price?: ""
            d = getString(R.string.per_month)
        } else if (data.planType == Subscription.PLAN_ONE_TIME) {
            // Strips leading and trailing characters at or below a space, control characters
            // included.
            p = data.price?.trim { it <= ' ' } ?: ""
            d = ""
        }

        price.append(p)
        duration.append(d)
    }

    private fun setSpannableStatus(textView: TextView, status: String) {
        // The spans cover the whole status; AbsoluteSizeSpan with false takes the dimension as
        // pixels.
        val color = ContextCompat.getColor(textView.context, R.color.accent1)
        val headerSize = textView.context.resources.getDimension(R.dimen.bigger_font_size)
        val purchased = SpannableString(status)
        purchased.setSpan(ForegroundColorSpan(color), 0, status.length, 0)
        purchased.setSpan(AbsoluteSizeSpan(headerSize.toInt(), false), 0, status.length, 0)
        textView.setText(purchased, TextView.BufferType.SPANNABLE)
    }

    /**
     * Builds a large accent-coloured price line over a default-size duration line.
     */
    private fun setSpannablePrice(textView: TextView, price: String, duration: String) {
        val color = ContextCompat.getColor(textView.context, R.color.accent1)
        val headerSize = textView.context.resources.getDimension(R.dimen.title_font_size)
        val durationSize = textView.context.resources.getDimension(R.dimen.default_font_size)
        val purchased = SpannableString(price)
        purchased.setSpan(ForegroundColorSpan(color), 0, price.length, 0)
        purchased.setSpan(AbsoluteSizeSpan(headerSize.toInt(), false), 0, price.length, 0)
        val durationSpan = SpannableString(duration)
        durationSpan.setSpan(AbsoluteSizeSpan(durationSize.toInt(), false), 0, duration.length, 0)

        // The newline is added even when duration is empty, for example on one-time plans.
        val priceDuration = SpannableStringBuilder().append(purchased).append("\n").append(durationSpan)
        textView.setText(priceDuration, TextView.BufferType.SPANNABLE)
    }

}
