/*
 * Draws one solid bar of a fixed width along the right edge of its bounds, centred vertically at a
 * fixed height. The paint is built once from the given color and reused on every draw.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.Px

class BorderDrawable(
    @ColorInt private val borderColor: Int,
    private val size: Size
) : Drawable() {

    class Size(val width: Int, val height: Int)

    companion object {
        fun create(
            @ColorInt color: Int,
            @Px width: Int,
            @Px height: Int
        ) = BorderDrawable(color, Size(width, height))
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = borderColor
    }

    override fun draw(canvas: Canvas) {
        // Half the spare vertical space, using integer division. For example, a bounds height of
        // 100 and a size height of 60 give 20, so the bar spans from top+20 to bottom-20. A size
        // taller than the bounds makes this negative, and the bar then overflows.
        val top = (bounds.bottom - bounds.top - size.height) / 2
        canvas.drawRect(
            bounds.right - size.width.toFloat(),
            bounds.top + top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom - top.toFloat(),
            paint
        )
    }

    /**
     * Alpha and color filters are ignored, so the bar always draws in its fixed color.
     */
    override fun setAlpha(alpha: Int) {
        // nothing to do
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // nothing to do
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated(
        "Deprecated in Java",
        ReplaceWith("PixelFormat.TRANSLUCENT", "android.graphics.PixelFormat")
    )
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
