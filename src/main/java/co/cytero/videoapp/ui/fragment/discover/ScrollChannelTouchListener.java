/*
 * Scrolls a shelf's video list sideways while one of its arrow buttons is held down. A press marks
 * the arrow as pressed and posts a runnable that scrolls by mScrollStep pixels and reposts itself
 * every 16 ms. A release or a cancel clears the pressed state and removes the runnable. The sign
 * of the step decides which arrow is highlighted: a negative step means left.
 */
package co.cytero.videoapp.ui.fragment.discover;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import co.cytero.core.util.DPLog;

public class ScrollChannelTouchListener implements View.OnTouchListener {
    private final ShelfViewHolder mHolder;
    private final int mScrollStep;
    /**
     * A Handler built without arguments runs on the looper of the thread that creates the
     * listener.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mScrollRunnable;

    ScrollChannelTouchListener(ShelfViewHolder holder, int scrollStep) {
        mHolder = holder;
        mScrollStep = scrollStep;
        mScrollRunnable = new Runnable() {
            @Override
            public void run() {
                mHolder.videos.scrollBy(mScrollStep,0);
                // A 16 ms delay is roughly one frame at 60 Hz. With a step of 20 pixels this gives
                // about 1250 pixels of scrolling per second.
                mHandler.postDelayed(this, 16L);
            }
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null)
            return false;
        boolean moveLeft = mScrollStep < 0;
        final ImageView selectedView = moveLeft ? mHolder.leftScroll : mHolder.rightScroll;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DPLog.i("DOWN event, start fling");
                selectedView.setPressed(true);
                mHandler.post(mScrollRunnable);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                DPLog.i("UP event, end fling");
                selectedView.setPressed(false);
                mHandler.removeCallbacks(mScrollRunnable);
                return true;
        }

        // Other actions, such as moves, are not consumed and leave any running scroll as it is.
        return false;
    }
}
