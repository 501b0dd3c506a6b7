/*
 * Keeps an activity's content view as tall as the visible part of the window, so the view shrinks
 * when the bottom of the window is covered. A global-layout listener on the first child of the
 * content frame recomputes the visible height on each layout pass and, while enabled, writes it
 * into that child's layout height.
 */
package co.cytero.videoapp.ui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private boolean enabled = true;

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    public static AndroidBug5497Workaround assistActivity(Activity activity) {
        return new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final FrameLayout.LayoutParams frameLayoutParams;

    /**
     * The activity's content view must already be set, or getChildAt(0) finds no child. The
     * listener is never removed.
     */
    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    if (enabled) {
                        possiblyResizeChildOfContent();
                    }
                }
        );
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * usableHeightPrevious starts at 0, so the first pass always applies the height. Later passes
     * request layout only when the height changes, which lets the requested layout settle instead
     * of repeating.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * Disabling stops further resizing but leaves the last applied height in place.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
