/*
 * A button that reads a font variant from its fontVariant attribute and applies it once, at
 * construction, through TypefaceUtil.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import co.cytero.videoapp.R;
import co.cytero.videoapp.util.TypefaceUtil;

public class CyteroButton extends AppCompatButton {

	public CyteroButton(final Context context) {
		this(context, null);
	}

	public CyteroButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CyteroButton);
		// Variant 1 is used whenever the attribute is absent, which includes the single-argument
		// constructor's null attrs.
		final int fontValue = a.hasValue(R.styleable.CyteroButton_fontVariant)
				? a.getInt(R.styleable.CyteroButton_fontVariant, 1) : 1;
		// Only the int is needed from the array, so it is recycled before the typeface call.
		a.recycle();
		TypefaceUtil.getInstance().setJustLolTypeface(context, this, fontValue);
	}
}
