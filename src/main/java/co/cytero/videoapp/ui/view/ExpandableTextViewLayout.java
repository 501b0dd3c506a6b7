package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Holds a collapsible text view and tells how many lines its whole text takes at the current width,
 * which the collapsed view itself cannot tell, as it lays out only its visible lines.
 */
public class ExpandableTextViewLayout extends FrameLayout {

    public ExpandableTextViewLayout(Context context) {
        super(context);
    }

    public ExpandableTextViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 0 before the text view has been laid out or when there is none.
     */
    public int getLineCount() {
        TextView textView = findTextView();
        if (textView == null || textView.getText() == null) return 0;
        int width = textView.getWidth() - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        if (width <= 0) return 0;
        CharSequence text = textView.getText();
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        return layout.getLineCount();
    }

    @Nullable
    private TextView findTextView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) return (TextView) child;
        }
        return null;
    }
}
