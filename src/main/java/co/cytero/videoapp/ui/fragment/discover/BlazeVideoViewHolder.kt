/*
 * Fills extra text fields and a label on a discovery video item, on top of what VideoViewHolder
 * shows. Each text setter hides its view when given an empty string, so an empty value takes no
 * space.
 */
package co.cytero.videoapp.ui.fragment.discover

import android.view.View
import android.widget.TextView

import co.cytero.core.api.model.Channel
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R

class BlazeVideoViewHolder(itemView: View, channel: Channel, discoveryCallbacks: InnerDiscoveryCallbacks, showVideoInfo: Boolean)
    : VideoViewHolder(itemView, channel, discoveryCallbacks, showVideoInfo) {

    private val videoGroupInfo: TextView = ViewUtils.find(itemView, R.id.videoGroupInfo)
    private val videoExtraInfo: TextView = ViewUtils.find(itemView, R.id.videoExtraInfo)
    private val label: TextView = ViewUtils.find(itemView, R.id.label)

    fun setGroupInfoText(text: String) {
        videoGroupInfo.text = text
        videoGroupInfo.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setExtraInfoText(text: String) {
        videoExtraInfo.text = text
        videoExtraInfo.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The flag alone decides whether the label shows. GONE, not INVISIBLE, also frees the label's
     * layout space.
     */
    fun setLiveVisibility(isVisible: Boolean) {
        label.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
