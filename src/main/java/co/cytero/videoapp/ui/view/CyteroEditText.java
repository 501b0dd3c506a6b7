/*
 * An edit text that reads a font variant from its fontVariant attribute and applies it once, at
 * construction, through TypefaceUtil.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import co.cytero.videoapp.R;
import co.cytero.videoapp.util.TypefaceUtil;

public class CyteroEditText extends AppCompatEditText {

    public CyteroEditText(final Context context) {
        this(context, null);
    }

    public CyteroEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here. The single-argument one passes null attrs, so variant 1
        // applies unless the theme supplies fontVariant.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CyteroEditText);
        final int fontValue = a.hasValue(R.styleable.CyteroEditText_fontVariant)
                ? a.getInt(R.styleable.CyteroEditText_fontVariant, 1) : 1;
        a.recycle();
        TypefaceUtil.getInstance().setJustLolTypeface(context, this, fontValue);
    }

}
