/*
 * Renders MyLibraryItem.Poster rows in two variants that share one type check: a list delegate and
 * a TV delegate. Each variant inflates its own layout and builds a holder that receives the click
 * and long-click callbacks given to its adapter. Binding wires the listeners to the current item
 * and loads the poster through ImageUtil. The list holder also toggles a downloaded badge, uses
 * the title as an accessibility description and supports partial rebinds from payloads. Both
 * holders clear their click listeners in unbind.
 */
package co.cytero.videoapp.ui.viewmodel.myLibrary.list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.DelegateAdapter
import co.cytero.extenstions.animateScale
import co.cytero.extenstions.ViewUtils
import co.cytero.tvapp.ui.widgets.viewholders.BaseViewHolder
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.myLibrary.list.MyLibraryItem
import co.cytero.videoapp.util.ImageUtil

abstract class PosterAdapter : DelegateAdapter.BaseListItemDelegateAdapter<MyLibraryItem.Poster, MyLibraryItem, PosterAdapter.BasePosterViewHolder>() {

    override fun isMatchingType(item: Any): Boolean {
        return item is MyLibraryItem.Poster
    }

    abstract class BasePosterViewHolder(view: View) : BaseViewHolder<MyLibraryItem.Poster>(view)

    class VideoAppPosterAdapter(
        private val onClick: (MyLibraryItem.Poster) -> Unit,
        private val onLongClick: (MyLibraryItem.Poster) -> Unit
    ) : PosterAdapter() {

        class PosterViewHolder(
            view: View,
            val onClick: (MyLibraryItem.Poster) -> Unit,
            val onLongClick: (MyLibraryItem.Poster) -> Unit
        ) : BasePosterViewHolder(view) {

            /**
             * Views are looked up once per holder and reused across every bind of a recycled row.
             */
            private val thumbnailView = ViewUtils.find(view, R.id.thumbnail) as ImageView
            private val downloadedBadge: View = ViewUtils.find(view, R.id.downloadedBadge)

            override fun bind(item: MyLibraryItem.Poster) {
                bindListeners(item)
                bindThumbnail(item)
                bindDownloadBadge(item)
                bindTitle(item)
            }

            /**
             * Partial rebind: compares each Poster payload with the item being bound and redraws
             * only the parts that differ. Example: a payload that differs only in downloaded
             * toggles the badge and leaves the title and thumbnail untouched. Payloads of other
             * types are ignored. Listeners are always re-set because they capture the item.
             */
            override fun bind(item: MyLibraryItem.Poster, payloads: List<Any>) {
                bindListeners(item)
                payloads
                    .filterIsInstance<MyLibraryItem.Poster>()
                    .forEach { payload ->
                        if (item.downloaded != payload.downloaded) bindDownloadBadge(item)
                        if (item.title != payload.title) bindTitle(item)
                        if (item.poster != payload.poster) bindThumbnail(item)
                    }
            }

            /**
             * Listeners are set again on every bind so the lambdas capture the item now shown, not
             * the one the recycled view held before.
             */
            private fun bindListeners(item: MyLibraryItem.Poster) {
                itemView.setOnClickListener { onClick.invoke(item) }
                itemView.setOnLongClickListener {
                    onLongClick.invoke(item)
                    // Returning true marks the long press as consumed, so it does not also trigger
                    // the click listener.
                    return@setOnLongClickListener true
                }
            }

            private fun bindTitle(item: MyLibraryItem.Poster) {
                // In this holder the title is used only as the row's accessibility description,
                // not as visible text.
                itemView.contentDescription = item.title
            }

            private fun bindDownloadBadge(item: MyLibraryItem.Poster) {
                ViewUtils.setVisible(downloadedBadge, item.downloaded)
            }

            private fun bindThumbnail(item: MyLibraryItem.Poster) {
                ImageUtil.builder()
                    .setView(thumbnailView)
                    .setThumbnail(item.poster)
                    .show()
            }

            /**
             * Clearing the listeners drops the references to the last bound item. The list holder
             * sets them again on the next bind.
             */
            override fun unbind() {
                itemView.setOnClickListener(null)
                itemView.setOnLongClickListener(null)
            }

        }

        override val layoutRes: Int
            get() = R.layout.list_item_my_library

        override fun createViewHolder(view: View): PosterViewHolder {
            return PosterViewHolder(view, onClick, onLongClick)
        }
    }

    class TvPosterAdapter(
        private val onClick: (MyLibraryItem.Poster) -> Unit,
        private val onLongClick: (MyLibraryItem.Poster) -> Unit
    ) : PosterAdapter() {

        class PosterViewHolder(
            view: View,
            val onClick: (MyLibraryItem.Poster) -> Unit,
            val onLongClick: (MyLibraryItem.Poster) -> Unit
        ) : BasePosterViewHolder(view) {

            /**
             * Focus scale factors: 1.15 enlarges the poster by 15% on all three axes, and 1.0
             * returns it to its natural size.
             */
            private companion object {
                private const val SCALE_DOWN_ANIM = 1.0f
                private const val SCALE_UP_ANIM = 1.15f
            }

            private val thumbnailView = ViewUtils.find(view, R.id.thumbnail) as ImageView
            private val titleView = ViewUtils.find(view, R.id.title) as TextView

            /**
             * The focus listener is set once per holder because it does not depend on the bound
             * item, and unbind leaves it in place.
             */
            init {
                // Enlarge the poster while it has focus, restore it when focus leaves
                view.setOnFocusChangeListener { view, hasFocus ->
                    when (hasFocus) {
                        true -> view.animateScale(targetX = SCALE_UP_ANIM, targetY = SCALE_UP_ANIM, targetZ = SCALE_UP_ANIM)
                        false -> view.animateScale(targetX = SCALE_DOWN_ANIM, targetY = SCALE_DOWN_ANIM, targetZ = SCALE_DOWN_ANIM)
                    }
                }
            }

            /**
             * No payload overload is defined here. The title goes to a visible TextView rather
             * than to the content description, and there is no downloaded badge.
             */
            override fun bind(item: MyLibraryItem.Poster) {
                itemView.setOnClickListener { onClick.invoke(item) }
                itemView.setOnLongClickListener {
                    onLongClick.invoke(item)
                    return@setOnLongClickListener true
                }

                ImageUtil.builder()
                    .setView(thumbnailView)
                    .setThumbnail(item.poster)
                    .show()

                titleView.text = item.title
            }

            override fun unbind() {
                itemView.setOnClickListener(null)
                itemView.setOnLongClickListener(null)
            }

        }

        override val layoutRes: Int
            get() = R.layout.tv_list_item_my_library

        override fun createViewHolder(view: View): RecyclerView.ViewHolder {
            return PosterViewHolder(view, onClick, onLongClick)
        }

    }

}
