/*
 * Moves an offset toward a target in equal steps, one for each update() call, with calls meant to
 * run every UPDATE_INTERVAL_MS. setTargetOffset fixes the step size, update() advances the offset
 * and snaps it to the target, and reset() returns the offset to 0.
 */
package co.cytero.videoapp.ui.util;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.util.LogTags;

public class EvenDynamics {
    private static final String TAG = LogTags.WHEEL_EVEN_DYNAMICS;
    //In milliseconds
    public final static int UPDATE_INTERVAL_MS = 16;

    public final static int FAST_ITEM_TIME = 100;
    public final static int ITEM_TIME = FAST_ITEM_TIME * 2;
    public final static int MAX_AUTO_SCROLL_TIME = ITEM_TIME * 2;

    protected float mTargetOffset;
    protected float mDelta;
    protected float mOffset;

    public void setTargetOffset(int targetPosition) {
        setTargetOffset(targetPosition, ITEM_TIME);
    }

    public void setTargetOffset(int targetPosition, int scrollTime) {
        mTargetOffset = targetPosition;
        // The whole target is spread over the duration, so the step assumes the offset starts at
        // 0. A target of 100 over 200 ms gives 16*100/200 = 8 per update.
        mDelta = UPDATE_INTERVAL_MS * mTargetOffset * 1.0f / scrollTime;

        DPLog.dt(TAG, "Need to move to [%s] Delta: [%.2f], time [%d]", targetPosition, mDelta, scrollTime);
    }

    public void update() {
        final float fNewOffset = mOffset + mDelta;
        DPLog.vt(TAG, "New position: %s, target: [%s]", fNewOffset, mTargetOffset);
        if (isFinished(fNewOffset)) {
            mOffset = mTargetOffset;
        } else {
            mOffset = fNewOffset;
        }
    }

    public void reset() {
        mOffset = 0;
    }

    /**
     * The move counts as finished once less than one step remains, so update() snaps to the target
     * instead of overshooting. With a step of 8, the 12th update reaches 96 and then jumps to 100.
     */
    private boolean isFinished(float currentOffset) {
        return currentOffset == mTargetOffset
                || Math.abs(mTargetOffset - currentOffset) < Math.abs(mDelta);
    }

    public boolean isFinished() {
        return isFinished(mOffset);
    }

    public float getOffset() {
        return mOffset;
    }
}
