package co.cytero.videoapp.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the given space, in pixels, around every item.
 */
open class SpacesItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0
) : RecyclerView.ItemDecoration() {

    constructor(space: Rect) : this(space.left, space.top, space.right, space.bottom)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left, top, right, bottom)
    }
}

/**
 * The same space on every side of each item, split so neighbours end up space apart.
 */
fun FixedSpacesItemDecoration(space: Int): SpacesItemDecoration {
    val half = space / 2
    return SpacesItemDecoration(half, half, space - half, space - half)
}
