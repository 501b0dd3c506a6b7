/*
 * Binds one channel to a list item that shows only its logo. Glide loads the logo into the image.
 * Clicks and long clicks go to the given callbacks, and focus scales the item up and back down.
 * unbind cancels the image load and removes all three listeners, so a recycled view keeps no
 * callback for its old item.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.view.View
import android.widget.ImageView
import co.cytero.extenstions.animateScale
import co.cytero.tvapp.ui.viewmodel.epg.viewdata.EpgViewData
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import com.bumptech.glide.Glide

internal class ChannelFullscreenViewHolder(
    view: View,
    private val onClick: (EpgViewData.Channel) -> Unit,
    private val onLongClick: (EpgViewData.Channel) -> Boolean
) : BaseViewHolder<EpgViewData.Channel>(view) {

    companion object {

        private const val ANIM_SCALE_UP = 1.25f

        private const val ANIM_SCALE_DOWN = 1f
    }

    private val logoView: ImageView = view.findViewById(R.id.logo)

    override fun bind(item: EpgViewData.Channel) {
        Glide.with(logoView).load(item.logo).into(logoView)

        itemView.setOnClickListener {
            // A click on an item that is already selected is dropped, so onClick fires only for a
            // channel that is not currently chosen.
            if (!itemView.isSelected) {
                onClick(item)
            }
        }

        itemView.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // Gaining focus grows the item to 1.25 times its size, and losing focus returns it
                // to 1.
                view.animateScale(targetX = ANIM_SCALE_UP, targetY = ANIM_SCALE_UP)
            } else {
                view.animateScale(targetX = ANIM_SCALE_DOWN, targetY = ANIM_SCALE_DOWN)
            }
        }

        itemView.setOnLongClickListener {
            onLongClick(item)
        }
    }

    override fun unbind() {
        super.unbind()
        Glide.with(logoView).clear(logoView)
        itemView.setOnClickListener(null)
        itemView.setOnFocusChangeListener(null)
        itemView.setOnLongClickListener(null)
    }
}
