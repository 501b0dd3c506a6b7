package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import at.blogc.android.views.ExpandableTextView;

import co.cytero.videoapp.R;
import co.cytero.videoapp.util.TypefaceUtil;

public class CyteroExpandableTextView extends ExpandableTextView {

    public CyteroExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // This reads the CyteroTextView styleable, with fontVariant defaulting to 1. With only
        // this constructor, the view is always built with attributes.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CyteroTextView);
        final int fontValue = a.hasValue(R.styleable.CyteroTextView_fontVariant)
                ? a.getInt(R.styleable.CyteroTextView_fontVariant, 1) : 1;
        a.recycle();
        TypefaceUtil.getInstance().setJustLolTypeface(context, this, fontValue);
    }
}
