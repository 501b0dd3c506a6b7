/*
 * Holds the views of one subscription row and fills the description and trial label, hiding each
 * one when there is nothing to show for it. Other views are exposed as fields for callers to fill.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.core.api.model.Subscription
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.util.ViewUtil

/**
 * Simple RecyclerView.ViewHolder that shows subscription info
 */
class SubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val root: View = itemView.findViewById(R.id.subscription_root)
    val title: TextView = itemView.findViewById(R.id.title)
    val description: TextView = itemView.findViewById(R.id.description)
    val bundleContent: TextView = itemView.findViewById(R.id.bundle_content)
    val price: TextView = itemView.findViewById(R.id.price)
    val duration: TextView = itemView.findViewById(R.id.duration)
    val trial: TextView = itemView.findViewById(R.id.trial)

    fun bindDescription(text: String?) {
        // A null description removes the view from layout; otherwise the text is rendered as HTML
        // through ViewUtil.
        if (text == null) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            ViewUtil.showHtmlText(description, text)
        }
    }

    /**
     * This overload always shows the view and sets plain text from a string resource.
     */
    fun bindDescription(res: Int) {
        description.visibility = View.VISIBLE
        description.setText(res)
    }

    fun bindTrial(sub: Subscription, isPurchased: Boolean) {
        val resources = itemView.resources
        val trialDuration = sub.trialDuration
        // For example, a trial duration of 7 on an unpurchased subscription shows the formatted
        // trial text, while a duration of 0, or any purchased subscription, hides it.
        if (trialDuration > 0 && !isPurchased) {
            val formatted = resources.getString(R.string.trial_format, trialDuration)
            // The formatted text is padded with one space on each side.
            trial.text = " $formatted "
            trial.requestLayout()
            trial.visibility = View.VISIBLE
        } else {
            trial.visibility = View.GONE
        }
    }
}
