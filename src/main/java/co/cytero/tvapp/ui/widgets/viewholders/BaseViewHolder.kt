package co.cytero.tvapp.ui.widgets.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list holder that shows one item of type T.
 */
abstract class BaseViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)

    /**
     * A partial bind with the change payloads; by default it does nothing.
     */
    open fun bind(item: T, payloads: List<Any>) {}

    /**
     * Called when the holder is recycled, to drop what bind set up.
     */
    open fun unbind() {}
}
