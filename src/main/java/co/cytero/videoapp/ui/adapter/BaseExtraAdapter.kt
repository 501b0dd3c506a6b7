/*
 * Shows VideoItems through ListAdapter and diffs them by uid for identity and by title and
 * thumbnail for content, so changes to other fields do not rebind a row. Subclasses change the row
 * layout through layoutRes and fill their added views in bindExtra, which runs after the shared
 * binding.
 */
package co.cytero.videoapp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.util.ViewUtil
import co.cytero.videoapp.ui.view.CyteroImageView

/**
 * The extras of a movie or series: picture and title per row. A tap reports the list, the row's
 * position and its item; the more button reports the item.
 */
open class BaseExtraAdapter(
    context: Context,
    private val onSelect: (List<VideoItem>, Int, VideoItem) -> Unit,
    private val onMenu: (VideoItem) -> Unit
) : ListAdapter<VideoItem, BaseExtraAdapter.ExtraViewHolder>(DIFF) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Read in onCreateViewHolder, so an override must point to a layout that has thumbnail, title
     * and context_menu; videoExtraInfo may be absent.
     */
    @LayoutRes
    protected open val layoutRes: Int = R.layout.item_extra

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtraViewHolder =
        ExtraViewHolder(inflater.inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: ExtraViewHolder, position: Int) {
        val item = getItem(position)
        holder.thumbnail.showThumbnail(item.thumbnail)
        ViewUtil.showHtmlText(holder.title, item.title)
        holder.menu.contentDescription = holder.itemView.resources.getString(R.string.hint_context_menu, item.title)
        // Reads the holder's position when the tap happens rather than the bound position, so a
        // row moved by a later diff reports its current index; NO_POSITION, as for a row being
        // removed, is ignored.
        holder.itemView.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) onSelect(currentList, current, getItem(current))
        }
        // Unlike the row click, the menu reports the item captured at bind time.
        holder.menu.setOnClickListener { onMenu(item) }
        bindExtra(holder, item)
    }

    /**
     * Binds what a variant's layout adds.
     */
    protected open fun bindExtra(holder: ExtraViewHolder, item: VideoItem) {
    }

    class ExtraViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: CyteroImageView = view.findViewById(R.id.thumbnail)
        val title: TextView = view.findViewById(R.id.title)
        val menu: View = view.findViewById(R.id.context_menu)
        val extraInfo: TextView? = view.findViewById(R.id.videoExtraInfo)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<VideoItem>() {
            override fun areItemsTheSame(oldItem: VideoItem, newItem: VideoItem): Boolean = oldItem.uid == newItem.uid
            // Title and thumbnail are compared because those are the fields the base row draws.
            override fun areContentsTheSame(oldItem: VideoItem, newItem: VideoItem): Boolean =
                oldItem.title == newItem.title && oldItem.thumbnail == newItem.thumbnail
        }
    }
}
