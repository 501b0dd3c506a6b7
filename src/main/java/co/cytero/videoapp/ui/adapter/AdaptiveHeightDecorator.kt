/*
 * Measures each item while computing its offsets and adds top and bottom padding, so an item
 * shorter than minHeight fills that height.
 */
package co.cytero.videoapp.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Centres items lower than the row's minimum height within that height.
 */
class AdaptiveHeightDecorator(private val minHeight: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        // The item is measured here because offsets are asked for before layout: the width is
        // bounded by the parent minus padding and margins, while the height spec uses an
        // unspecified mode.
        view.measure(
            RecyclerView.LayoutManager.getChildMeasureSpec(parent.width, View.MeasureSpec.EXACTLY,
                parent.paddingLeft + parent.paddingRight + lp.leftMargin + lp.rightMargin, lp.width, false),
            RecyclerView.LayoutManager.getChildMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED,
                parent.paddingTop + parent.paddingBottom + lp.topMargin + lp.bottomMargin, lp.height, true)
        )
        val height = view.measuredHeight
        // A zero height gets no padding. Example: with minHeight 101 and height 60, free is 41, so
        // top gets 20 and bottom gets 21; the odd pixel always goes to the bottom.
        if (height in 1 until minHeight) {
            val free = minHeight - height
            outRect.top = free / 2
            outRect.bottom = free - free / 2
        } else {
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
