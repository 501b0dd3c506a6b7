/*
 * Simulates a flick that slows down between a lower and an upper bound. init sets the starting
 * velocity and time and puts the position at 0. Each update(currentTime) moves the position by
 * velocity times elapsed seconds, applies friction, and clamps the position to the bounds.
 * isAtRest tells callers when to stop calling update.
 */
package co.cytero.videoapp.ui.util;

import co.cytero.core.util.DPLog;

public class FadeDynamics {
    //In milliseconds
    public final static int UPDATE_INTERVAL_MS = 16;

    public static final float VELOCITY_TOLERANCE = 1;
    private static final float POSITION_TOLERANCE = .4f;
    private static final String TAG = DPLog.createTag("Wheel.FadeDynamics");

    private static final float DEFAULT_FRICTION = .8f;
    private static final int MAX_INTERVAL = 50;
    protected float mVelocity;
    protected float mPosition;
    protected float mMaxPosition = Float.MAX_VALUE;
    protected float mMinPosition = 0;
    protected long mLastTime = 0;

    public float getPosition() {
        return mPosition;
    }

    /**
     * At rest means a speed under 1 and a position no more than 0.4 past either bound.
     */
    public boolean isAtRest() {
        return Math.abs(mVelocity) < VELOCITY_TOLERANCE
                && mPosition - POSITION_TOLERANCE < mMaxPosition
                && mPosition + POSITION_TOLERANCE > mMinPosition;
    }

    public void setMaxPosition(final float fMaxPosition) {
        mMaxPosition = fMaxPosition;
        DPLog.dt(TAG, "Max position: %.2f", fMaxPosition);
    }

    public void setMinPosition(final float fMinPosition) {
        mMinPosition = fMinPosition;
        DPLog.dt(TAG, "Min position: %.2f", fMinPosition);
    }

    public void init(final float fInitialVelocity, final long initialTime) {
        mVelocity = fInitialVelocity;
        mPosition = 0;
        mLastTime = initialTime;
    }

    public void update(final long currentTime) {
        int timeDelta = (int) (currentTime - mLastTime);
        // Capping the elapsed time at 50 ms keeps a late frame from causing one large jump.
        if (timeDelta > MAX_INTERVAL) {
            timeDelta = MAX_INTERVAL;
        }

        mLastTime = currentTime;
        final float velocity = mVelocity;
        final float position = mPosition;
        mPosition += velocity * timeDelta / 1000f;
        // Friction is applied once per call, not per millisecond. A velocity of 1000 units/s over
        // 16 ms moves the position 16 units and leaves a velocity of 800.
        mVelocity *= DEFAULT_FRICTION;

        // Hitting a bound pins the position to it and zeroes the velocity, which ends the motion.
        if (mPosition < mMinPosition) {
            DPLog.d("Position %.2f less then min %.2f", mPosition, mMinPosition);
            mPosition = mMinPosition;
            mVelocity = 0;
        }
        if (mPosition > mMaxPosition) {
            DPLog.d("Position %.2f more then max %.2f", mPosition, mMaxPosition);
            mPosition = mMaxPosition;
            mVelocity = 0;
        }

        DPLog.vt(TAG, "Position: %.2f -> %.2f, velocity: %.2f -> %.2f", position, mPosition, velocity, mVelocity);
    }
}
