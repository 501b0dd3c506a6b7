/*
 * Base RecyclerView adapter over a mutable list of video items plus an optional channel for
 * subclasses. It offers lookup by position, a count, and appending of new items.
 */
package co.cytero.videoapp.ui.adapter

import androidx.recyclerview.widget.RecyclerView

import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem

import java.util.ArrayList

abstract class BaseVideoItemsAdapter<T : RecyclerView.ViewHolder>(
        protected val channel: Channel?,
        protected val items: ArrayList<VideoItem>
) : RecyclerView.Adapter<T>() {

  fun getItem(index: Int): VideoItem {
    return items[index]
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * Null input returns null and changes nothing. Empty input returns the list without a notify.
   * Otherwise only the new range is announced: with 10 existing and 5 new, positions 10 to 14.
   */
  fun addItems(newItems: Array<VideoItem>?): ArrayList<VideoItem>? {
    if (newItems == null) {
      return null
    }
    if (newItems.isNotEmpty()) {
      val previousSize = items.size
      items.addAll(newItems.toList())
      notifyItemRangeInserted(previousSize, newItems.size)
    }
    return items
  }
}
