/*
 * Renders each muted user as a row with a name and an unmute button that shares its slot with a
 * progress bar. The delegate accepts any MuteViewData and gives every ViewHolder the same click
 * callback. A full bind sets the state instantly, while a payload bind fades between button and
 * progress only when the unmuting state changed.
 */
package co.cytero.videoapp.ui.viewmodel.mute.list

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.DelegateAdapter
import co.cytero.extenstions.find
import co.cytero.extenstions.setInvisible
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.extenstions.setVisible
import co.cytero.extenstions.show
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R

class MutedUserAdapter(
    private val onUnmuteClick: (MuteViewData) -> Unit
) : DelegateAdapter.BaseListItemDelegateAdapter<MuteViewData, MuteViewData, MutedUserAdapter.ViewHolder>() {
    override val layoutRes: Int
        get() = R.layout.muted_list_user_item

    override fun isMatchingType(item: Any): Boolean = item is MuteViewData

    override fun createViewHolder(view: View): RecyclerView.ViewHolder = ViewHolder(view, onUnmuteClick)

    class ViewHolder(
        view: View,
        private val onUnmuteClick: (MuteViewData) -> Unit
    ) : BaseViewHolder<MuteViewData>(view) {
        private val username = view.find<TextView>(R.id.username)

        private val unmute = view.find<ImageButton>(R.id.unmute)

        private val progress = view.find<ProgressBar>(R.id.progress)


        // A full bind shows the row fresh, so state switches without animation.
        override fun bind(item: MuteViewData) {
            username.text = item.user.username

            handleUnmuting(item.unmutingState, isSmooth = false)

            setClickListener(item)
        }

        override fun bind(item: MuteViewData, payloads: List<Any>) {
            super.bind(item, payloads)
            for (payload in payloads) {
                if (payload is MuteViewData) {
                    // Work happens only for a payload with the same id whose unmutingState differs
                    // from item's; e.g. payload NotUnmuting with item Unmuting fades the button
                    // out, fades progress in and clears the listener.
                    if (payload.id != item.id || payload.unmutingState == item.unmutingState) continue
                    handleUnmuting(item.unmutingState, isSmooth = true)
                    setClickListener(item)
                }
            }
        }

        override fun unbind() {
            super.unbind()
            // Dropping the listener keeps a recycled holder from holding a lambda that captures
            // the old item.
            unmute.setOnClickListener(null)
        }

        private fun handleUnmuting(
            unmutingState: MuteViewData.Unmute,
            isSmooth: Boolean = false
        ) {
            // Only the view left visible gets the content description for the current state.
            when (unmutingState) {
                is MuteViewData.Unmute.Unmuting -> {
                    setUnmuteVisibility(false, isSmooth)
                    progress.contentDescription = unmutingState.contentDescription
                }
                is MuteViewData.Unmute.NotUnmuting -> {
                    setUnmuteVisibility(true, isSmooth)
                    unmute.contentDescription = unmutingState.contentDescription
                }
            }
        }

        private fun setUnmuteVisibility(isVisible: Boolean, isSmooth: Boolean) {
            // In both paths the button goes invisible rather than gone, so it keeps its space;
            // progress always shows the opposite of the button.
            if (isSmooth) {
                unmute.setVisibilityWithFade(isVisible, fadeOutAction = View::setInvisible)

                progress.setVisibilityWithFade(visible = !isVisible)
            } else {
                if (isVisible) unmute.show() else unmute.setInvisible()

                progress.setVisible(!isVisible)
            }
        }


        private fun setClickListener(item: MuteViewData) {
            when (item.unmutingState) {
                is MuteViewData.Unmute.Unmuting -> {
                    // While unmuting, no further clicks for this user are forwarded.
                    unmute.setOnClickListener(null)
                }
                else -> {
                    unmute.setOnClickListener { onUnmuteClick(item) }
                }
            }
        }
    }
}
