/*
 * Text view that reads an optional fontVariant attribute from XML, defaulting to 1, and hands it
 * to TypefaceUtil's setJustLolTypeface during construction; clear() empties the text.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import co.cytero.videoapp.R;
import co.cytero.videoapp.util.TypefaceUtil;

public class CyteroTextView extends AppCompatTextView {

    /**
     * Passing null attributes leaves fontVariant unset, so the default variant 1 is applied.
     */
    public CyteroTextView(Context context) {
        this(context, null);
    }

    public CyteroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CyteroTextView);
        int fontVariant = 1;
        if (array.hasValue(R.styleable.CyteroTextView_fontVariant)) {
            fontVariant = array.getInt(R.styleable.CyteroTextView_fontVariant, 1);
        }
        array.recycle();

        TypefaceUtil.getInstance().setJustLolTypeface(context, this, fontVariant);
    }

    public void clear() {
        setText(null);
    }
}
