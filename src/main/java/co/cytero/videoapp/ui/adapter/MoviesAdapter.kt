/*
 * Binds a channel's movies to rows. Each row gets a spoken description, a click handler that
 * passes the channel and item to the optional listener, a lock icon toggle and a poster thumbnail.
 */
package co.cytero.videoapp.ui.adapter

import android.view.View
import android.view.ViewGroup

import co.cytero.core.api.model.Channel
import co.cytero.core.util.DPLog
import co.cytero.videoapp.ui.adapter.listadapter.AbstractVideosAdapter
import co.cytero.videoapp.ui.event.ChannelSelectedListener
import co.cytero.videoapp.ui.settings.AppearanceFactory

class MoviesAdapter(
        channel: Channel,
        val callbacks: ChannelSelectedListener?
) : AbstractVideosAdapter<MovieViewHolder>(channel) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
    val view = AppearanceFactory.createMovieView(parent)
    return MovieViewHolder(view)
  }

  override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
    val item = getItem(position)

    // Gives descriptions such as "Movie: Title", or "Series: Title, purchase subscription to
    // watch." when the lock icon shows.
    val itemIsSeries = if (item.isSeries) "Series: " else "Movie: "
    holder.itemView.contentDescription = itemIsSeries +
            item.title +
            if (item.isLockIconVisible) ", purchase subscription to watch." else ""

    holder.itemView.setOnClickListener {
      DPLog.i("Clicked on Movie")

      // Reads the item again at click time using the position captured at bind. With no listener
      // the click only logs.
      callbacks?.onMovieSelected(channel, getItem(position))
    }
    // Set on every bind because holders are recycled. GONE frees the icon's space when unlocked.
    holder.lockIcon.visibility = if (item.isLockIconVisible) View.VISIBLE else View.GONE
    holder.thumb.showThumbnail(item.moviePoster)
  }

}
