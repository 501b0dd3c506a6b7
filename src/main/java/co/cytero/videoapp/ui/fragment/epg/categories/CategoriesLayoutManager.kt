/*
 * Linear layout manager whose smooth scrolls move at a fixed, slower pace set by a time per inch,
 * so a jump to a category animates visibly.
 */
package co.cytero.videoapp.ui.fragment.epg.categories

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager for smoothScrollToPosition with big duration
 * */
class CategoriesLayoutManager(
        context: Context, orientation: Int, reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The result is milliseconds per pixel: at 480 dpi, 90 / 480 = 0.1875 ms, so a
                // 1000-pixel scroll takes about 188 ms. Raising the constant slows every scroll.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    private companion object {

        const val MILLISECONDS_PER_INCH = 90f
    }
}
