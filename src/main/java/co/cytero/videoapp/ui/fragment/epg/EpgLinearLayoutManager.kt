/*
 * A LinearLayoutManager whose only change is smoothScrollToPosition, which builds a new
 * LinearSmoothScroller on each call instead of using the default scroller.
 */
package co.cytero.videoapp.ui.fragment.epg

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * The guide's row list. A smooth scroll brings the target row to the top.
 */
class EpgLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // SNAP_TO_START lines the target row's top up with the list's top when the scroll
            // stops. The default would snap by scroll direction instead.
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
