/*
 * Binds one quality row. It reads the stored default quality from Prefs to show or hide the check
 * mark. A value of 0 becomes the all-caps automatic label, and any other value is formatted as a
 * height. Taps report the raw value to the listener.
 */
package co.cytero.videoapp.ui.fragment.quality

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.utils.Prefs
import co.cytero.extenstions.find
import co.cytero.videoapp.R

class QualityViewHolder(private val qualityListener: QualityListener, view: View) : RecyclerView.ViewHolder(view) {

    private val checkedQuality: View = view.find(R.id.checkedQuality)
    private val qualityText: TextView = view.find(R.id.qualityText)

    fun bind(quality: Int) {

        // When no value is stored, the default of 0 makes the automatic row the checked one.
        val qualityPref: Int? = Prefs.getInt(Prefs.Keys.DefaultVideoQuality, 0)

        // INVISIBLE rather than GONE keeps the mark's space, so rows stay aligned.
        checkedQuality.visibility = if (quality == qualityPref) View.VISIBLE else View.INVISIBLE

        // 0 stands for automatic quality
        if (quality == 0) {
            qualityText.text = itemView.context.getString(R.string.auto)
            qualityText.isAllCaps = true
        } else {
            // For example, 720 is passed as the argument of the n_p format string. isAllCaps is
            // reset in both branches because recycled holders keep the earlier value.
            qualityText.text = itemView.context.getString(R.string.n_p, quality)
            qualityText.isAllCaps = false
        }

        itemView.setOnClickListener {
            qualityListener.onClick(quality)
        }

    }
}
