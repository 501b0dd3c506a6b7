/*
 * Holds the lock icon and thumbnail of a poster row, looked up once when the holder is created.
 */
package co.cytero.videoapp.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroImageView

/**
 * A movie or series poster cell.
 */
class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val lockIcon: View = view.findViewById(R.id.lockIcon)
    val thumb: CyteroImageView = view.findViewById(R.id.thumbnail)
}
