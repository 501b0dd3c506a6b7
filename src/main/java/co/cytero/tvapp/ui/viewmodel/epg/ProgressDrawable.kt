/*
 * Draws a progress marker: a filled bar from near the left bound up to the current position,
 * topped by a downward-pointing triangle centred on that position. Setting `progress` redraws the
 * drawable.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.properties.Delegates

class ProgressDrawable(private val backgroundColor: Int,
                       private val arrowColor: Int,
                       private val arrowSizes: ArrowSize
): Drawable() {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = backgroundColor
    }

    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = arrowColor
    }

    private val arrowPath = Path()

    /**
     * This is an x coordinate in pixels, not a fraction. Every assignment calls
     * `invalidateSelf()`, even when the value is unchanged.
     */
    var progress: Float by Delegates.observable(0f) {
        _, _, _ -> invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        drawBackgroundProgress(canvas)
        drawArrow(canvas)
    }

    /**
     * The bar starts half an arrow width in from the left bound and ends at `progress` plus half
     * the arrow width, directly under the arrow's apex. For example, with width 20 and progress
     * 100, it ends at x=110.
     */
    private fun drawBackgroundProgress(canvas: Canvas) {
        canvas.drawRect(
                bounds.left + arrowSizes.width / 2f,
                bounds.top.toFloat(),
                progress + arrowSizes.width / 2f,
                bounds.bottom.toFloat(),
                backgroundPaint)
    }

    private fun drawArrow(canvas: Canvas) {
        arrowPath.apply {
            rewind()
            moveTo(progress, bounds.top.toFloat())
            lineTo(progress + arrowSizes.width, bounds.top.toFloat())
            // The apex y is `arrowSizes.height` used as an absolute coordinate, not as an offset
            // from `bounds.top`.
            lineTo(progress + arrowSizes.width / 2f, arrowSizes.height.toFloat())
            lineTo(progress, bounds.top.toFloat())
        }
        canvas.drawPath(arrowPath, arrowPaint)
    }

    /**
     * Alpha and color filter requests have no effect; the paints keep the colors given to the
     * constructor.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Suppress("OverridingDeprecatedMember")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class ArrowSize(val width: Int, val height: Int)
}
