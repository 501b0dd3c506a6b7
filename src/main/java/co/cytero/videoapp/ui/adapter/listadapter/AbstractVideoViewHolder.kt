package co.cytero.videoapp.ui.adapter.listadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the holders of a channel's video list.
 */
abstract class AbstractVideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
