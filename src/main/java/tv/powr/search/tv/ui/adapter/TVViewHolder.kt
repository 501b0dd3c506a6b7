/*
 * Shared base for the search card holders. It looks up the title, thumbnail and lock icon views
 * once at construction, and the subclasses' bind methods call the protected helpers below to fill
 * them. A focus listener set in init scales the card up when it gains focus and back when it loses
 * it.
 */
package tv.powr.search.tv.ui.adapter

import android.view.View
import android.widget.TextView

import co.cytero.core.api.model.Thumbnail
import co.cytero.extenstions.animateScale
import co.cytero.extenstions.ViewUtils
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView

import tv.powr.viewdata.VideoViewData

internal abstract class TVViewHolder<T : VideoViewData>(
    view: View,
) : BaseViewHolder<T>(view) {
    /**
     * These lookups run in the constructor, so every card layout used with a subclass has to hold
     * views with the ids title, thumbnail and lock_icon.
     */
    private val titleView: TextView = ViewUtils.find(view, R.id.title)
    private val thumbnailView: CyteroImageView = ViewUtils.find(view, R.id.thumbnail)
    private val lockIcon: View = ViewUtils.find(view, R.id.lock_icon)

    init {
        // Enlarge the card while it has focus.
        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animateScale(targetX = SCALE_UP_ANIM, targetY = SCALE_UP_ANIM)
            } else {
                v.animateScale(targetX = SCALE_DOWN_ANIM, targetY = SCALE_DOWN_ANIM)
            }
        }
    }

    protected fun bindTitle(title: String) {
        titleView.text = title
    }

    protected fun bindLockIcon(isLockIconVisible: Boolean) {
        ViewUtils.setVisible(lockIcon, isLockIconVisible)
    }

    protected fun bindThumbnail(thumbnail: Thumbnail?) {
        thumbnailView.showThumbnail(thumbnail)
    }

    private companion object {
        /**
         * On focus the card grows to 1.15 times its size, which is 15% larger; 1.00 restores
         * normal size.
         */
        const val SCALE_UP_ANIM = 1.15f
        const val SCALE_DOWN_ANIM = 1.00f
    }
}
