/*
 * An image button that works as a two-state toggle. Each click flips the checked flag, notifies an
 * optional listener and swaps between on and off drawables read from layout attributes. The click
 * handler is installed internally, so attempts to add an outside click listener throw.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;

import co.cytero.videoapp.R;

public class ImageCheckButton extends AppCompatImageButton {

    private final int mOnImageResId;
    private final int mOffImageResId;

    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public ImageCheckButton(final Context context) {
        this(context, null);
    }

    public ImageCheckButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageCheckButton);
        // The initial state comes from android:checked, defaulting to unchecked. A missing srcOn
        // or srcOff leaves a resource id of 0.
        mChecked = a.getBoolean(R.styleable.ImageCheckButton_android_checked, false);
        mOnImageResId = a.getResourceId(R.styleable.ImageCheckButton_srcOn, 0);
        mOffImageResId = a.getResourceId(R.styleable.ImageCheckButton_srcOff, 0);
        a.recycle();

        // The handler is set through super because this class's own setOnClickListener override
        // throws.
        super.setOnClickListener(view -> {
            mChecked = !mChecked;
            // The listener receives the new state before the image changes.
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(mChecked);
            }
            updateView();
        });

        updateView();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        throw new UnsupportedOperationException("Cannot add onClick to ImageCheckButton");
    }

    private void updateView() {
        if (mChecked) {
            setImageDrawable(AppCompatResources.getDrawable(getContext(), mOnImageResId));
        } else {
            setImageDrawable(AppCompatResources.getDrawable(getContext(), mOffImageResId));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Unlike a click, this updates the state and image without calling the listener.
     */
    public void setChecked(boolean isChecked) {
        mChecked = isChecked;
        updateView();
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
