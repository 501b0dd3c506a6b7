/*
 * A radio button that reads a font variant from its fontVariant attribute and applies it once, at
 * construction, through TypefaceUtil.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import co.cytero.videoapp.R;
import co.cytero.videoapp.util.TypefaceUtil;

public class CyteroRadioButton extends AppCompatRadioButton {

	public CyteroRadioButton(final Context context) {
		this(context, null);
	}

	public CyteroRadioButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CyteroRadioButton);
		// Variant 1 is used when the attribute is absent, as with the null attrs of the
		// single-argument constructor.
		final int fontValue = a.hasValue(R.styleable.CyteroRadioButton_fontVariant)
				? a.getInt(R.styleable.CyteroRadioButton_fontVariant, 1) : 1;
		a.recycle();
		TypefaceUtil.getInstance().setJustLolTypeface(context, this, fontValue);
	}
}
