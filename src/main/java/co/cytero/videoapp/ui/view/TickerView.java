/*
 * Draws one line of text. When the text is wider than the view, it scrolls left as a marquee with
 * a second copy trailing 200 pixels behind. The constructor and setText measure the text bounds,
 * onLayout places both copies, and a runnable posted by startScroll moves them 3 pixels roughly
 * every 16 ms until stopScroll removes it and rewinds. Text that fits is drawn right-aligned and
 * does not move.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.util.TypefaceUtil;

public class TickerView extends View {

    private static final int REPEAT_SPACING = 200;
	private static final int OFFSET_STEP = 3;

    private final TextPaint mTextPaint;
    private final Rect mTextRect = new Rect();

    private String mText;
    private int mTextX;
    private int mRepeatX;
    /**
     * mRepeatX is the left edge of the second copy; Integer.MAX_VALUE keeps onDraw from ever
     * drawing it.
     */
    private float mTextY;

    public TickerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TickerView);
        final int fontValue = a.hasValue(R.styleable.TickerView_fontVariant)
                ? a.getInt(R.styleable.TickerView_fontVariant, 1) : 1;
        final Typeface defaultTypeFace = TypefaceUtil.getInstance().getJustLolTypeface(getContext(), fontValue);
        if (defaultTypeFace != null) {
            mTextPaint.setTypeface(defaultTypeFace);
        } else {
            DPLog.w("Cannot set typeface with value %s", fontValue);
        }
        mTextPaint.setTextSize(a.getDimensionPixelSize(R.styleable.TickerView_android_textSize, getResources().getDimensionPixelSize(R.dimen.default_font_size)));
        mTextPaint.setColor(a.getColor(R.styleable.TickerView_android_textColor, Color.WHITE));
        mText = a.getString(R.styleable.TickerView_android_text);
        if (mText != null) {
            mTextPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
        }
        a.recycle();
    }

    public TickerView(final Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTextPaint != null) {
            final Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // The height is forced to exactly the font's top-to-bottom extent, whatever the parent
            // allows; the width follows the parent's spec.
            final int height = Math.round(fontMetrics.bottom - fontMetrics.top);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isScrollingNeeded()) {
            mTextX = 0;
            mRepeatX = getTextWidth() + REPEAT_SPACING;
        } else {
            // Text that fits is right-aligned: in a 300-pixel view, 120-pixel text starts at 180.
            mTextX = getMeasuredWidth() - mTextRect.width();
            mRepeatX = Integer.MAX_VALUE;
        }
        // This baseline centers the glyphs vertically. Ascent is negative, so subtracting half of
        // descent plus ascent places the baseline below the middle.
        mTextY = getMeasuredHeight() / 2.0F - (mTextPaint.descent() + mTextPaint.ascent()) / 2.0F;
    }

	public void setTextColor(final int color) {
		mTextPaint.setColor(color);
		postInvalidate();
	}
    private int getTextWidth() {
        if (mTextRect != null) {
            return mTextRect.width();
        }
        return 0;
    }

    public void setText(final String text) {
        mText = text;
        // The bounds must be remeasured before requestLayout, because onLayout uses them to decide
        // whether to scroll. A null text throws here.
        mTextPaint.getTextBounds(text, 0, mText.length(), mTextRect);
        requestLayout();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mText)) {
            canvas.drawText(mText, mTextX, mTextY, mTextPaint);
            // The second copy is drawn only once its left edge has entered the view.
            if (mRepeatX < getMeasuredWidth()) {
                canvas.drawText(mText, mRepeatX, mTextY, mTextPaint);
            }
        }
    }

    private final Runnable mMoveRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isScrollingNeeded()) {
                return;
            }
            mTextX -= OFFSET_STEP;
            mRepeatX -= OFFSET_STEP;
            // Once the first copy has fully left on the left, the trailing copy takes its place
            // and a new one queues behind it. With 500-pixel text, after mTextX passes -500 it
            // takes mRepeatX, and the next copy starts 700 pixels further on.
            if (mTextX < -getTextWidth()) {
                mTextX = mRepeatX;
                mRepeatX = mTextX + getTextWidth() + REPEAT_SPACING;
            }
            postInvalidate();
            // The runnable reschedules itself about every 16 ms, until stopScroll removes it or
            // the text fits.
            postDelayed(this, 16);
        }
    };

    public void startScroll() {
        // Any pending step is removed first, so repeated calls never run two loops at double
        // speed.
        removeCallbacks(mMoveRunnable);
        if (isScrollingNeeded()) {
            post(mMoveRunnable);
        }
    }

    public void stopScroll() {
        removeCallbacks(mMoveRunnable);
        if (isScrollingNeeded()) {
            // Rewinds to the same starting positions onLayout uses for scrolling text.
            mTextX = 0;
            mRepeatX = getTextWidth() + REPEAT_SPACING;
            postInvalidate();
        }
    }

    private boolean isScrollingNeeded() {
        // This compares against the measured width, so before the first measure any non-empty text
        // counts as too wide.
        return mTextRect != null && mTextRect.width() > getMeasuredWidth();
    }

}
