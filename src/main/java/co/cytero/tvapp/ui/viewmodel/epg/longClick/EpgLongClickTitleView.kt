/*
 * Shows or hides the long-press hint text inside the EPG motion layout with a fade.
 */
package co.cytero.tvapp.ui.viewmodel.epg.longClick

import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.videoapp.R

class EpgLongClickTitleView(motion: MotionLayout) : EpgLongClickTitle.View {

    /**
     * Looked up once, when the view is built.
     */
    private val longClickTitle = motion.find<TextView>(R.id.long_click_title)

    override fun setLongClickVisibility(visible: Boolean) {
        longClickTitle.setVisibilityWithFade(visible)
    }
}
