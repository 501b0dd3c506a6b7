/*
 * Shows one paywall perk as an icon and a title, inflating its own layout into itself when
 * constructed. Callers set the text through title and use setHighlighted to switch between a
 * highlighted look (drawable background, white icon, bold text) and a plain one (no background,
 * accent icon, normal weight).
 */
package co.cytero.videoapp.paywall.presentation.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import co.cytero.extenstions.ViewUtils
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.view.CyteroTextView
import co.cytero.videoapp.util.unsafeLazy

class PayWallPerkView : LinearLayout {

    /**
     * Looked up on first use, by which point the constructor has already inflated the child views.
     */
    private val titleView: CyteroTextView by unsafeLazy {
        findViewById(R.id.payWallPerkTitle)
    }

    private val icon: ImageView by unsafeLazy { findViewById(R.id.icon) }

    /**
     * Each shorter constructor delegates down to the four-argument one, so the layout is inflated
     * on every construction path.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Attaching the children directly to this LinearLayout is what lets the lazy findViewById
        // lookups above find them.
        LayoutInflater.from(context).inflate(R.layout.view_pay_wall_perk, this, true)
    }

    var title: CharSequence
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    fun setHighlighted(isHighlighted: Boolean) {
        if (isHighlighted) {
            setBackgroundResource(R.drawable.highlighted_background_drawable)
            background?.alpha = FULLY_VISIBLE
            ViewUtils.changeColor(icon.drawable, context, R.color.white)
            // Passing the current typeface keeps its family and only asks for the bold style.
            titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        } else {
            setBackgroundResource(0)
            // Clearing the background resource leaves no drawable to adjust.
            background?.alpha = FULLY_VISIBLE
            ViewUtils.changeColor(icon.drawable, context, R.color.accent1)
            titleView.setTypeface(titleView.typeface, Typeface.NORMAL)
        }
    }

    private companion object {
        private const val FULLY_VISIBLE = 255
        private const val HALF_TRANSPARENT = 128
    }
}
