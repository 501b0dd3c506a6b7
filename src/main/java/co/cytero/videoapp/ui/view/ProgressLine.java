/*
 * Draws a filled bar from the view's left edge. Its length is the fraction of the width last
 * passed to setProgress.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressLine extends View {

    private Paint paint;
    private float percent = 0f;

    public ProgressLine(Context context) {
        this(context, null);
    }

    public ProgressLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPainter();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * percent is a fraction, not a percentage: 0.25 on a 400-pixel-wide view fills 100 pixels.
     * invalidate schedules the redraw.
     */
    public void setProgress(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        canvas.drawRect(0, 0, percent * width, getHeight(), paint);
    }
    private void createPainter() {
        // The paint keeps its default colour until setColor is called.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }
}
