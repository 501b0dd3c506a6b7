/*
 * Builds fixed-size, focusable text tiles for the settings menu and fills each with its item's
 * title. Unbinding clears the text so a recycled tile shows nothing stale.
 */
package co.cytero.tvapp.ui.settings

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import co.cytero.videoapp.R

/**
 * A square tile with the menu item's title.
 */
class GridItemPresenter(private val context: Context) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // One dimension is used for both the width and the height.
        val size = context.resources.getDimensionPixelSize(R.dimen.tv_settings_item_size)
        val view = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(size, size)
            // The tile must take focus, or D-pad navigation could not land on it.
            isFocusable = true
            isFocusableInTouchMode = true
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.tv_settings_item_background)
            setTextColor(ContextCompat.getColor(context, R.color.tv_settings_item_text))
        }
        return ViewHolder(view)
    }

    /**
     * The item must be a SettingsViewModel.MenuItem; any other type throws a ClassCastException
     * here.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as TextView).text = (item as SettingsViewModel.MenuItem).title(context)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        (viewHolder.view as TextView).text = null
    }
}
