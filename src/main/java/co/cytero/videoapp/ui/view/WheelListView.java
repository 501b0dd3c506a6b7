/*
 * Lays out up to five adapter item views along an arc and scrolls them vertically like a wheel,
 * with the item in the middle slot counting as the selection. One vertical offset drives
 * everything: it is the committed mOffset plus the in-progress mCurrentScrollOffset. Touch drags,
 * fling frames from FadeDynamics, and snap and auto-scroll frames from EvenDynamics all call
 * scrollList and then requestLayout. onLayout turns the offset into a first item position, swaps
 * views in and out through a per-type cache, and places each child by its angle. Each animation
 * runnable reposts itself every 16 ms until done and then commits its partial offset with
 * yieldOffset; a new touch cancels them all.
 */
package co.cytero.videoapp.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.ui.util.EvenDynamics;
import co.cytero.videoapp.ui.util.FadeDynamics;
import co.cytero.videoapp.ui.util.WheelItemView;
import co.cytero.videoapp.util.LogTags;

import java.util.LinkedList;

public class WheelListView extends AdapterView<Adapter> {

    /**
     * Callbacks around a touch gesture: onScrollStarted fires on finger down and onScrollFinished
     * on up or cancel; flings and snaps that continue afterwards are not reported.
     */
    public interface ScrollListener {

        void onScrollStarted();

        void onScrollFinished();
    }

    private static final String TAG = LogTags.WHEEL;

    /**
     * Number of child slots: 0 and 4 are edge slots, 1 to 3 can be tapped, and 2 is the centre
     * slot that counts as the selection.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int PIXELS_PER_SECOND = 1000;
    private static final int INVALID_INDEX = -1;
    private static final int TOUCH_STATE_RESTING = 0;
    private static final int TOUCH_STATE_CLICK = 1;
    private static final int TOUCH_STATE_SCROLL = 2;
    private static final int LAYOUT_MODE_BELOW = 0;
    private static final int LAYOUT_MODE_ABOVE = 1;
    /**
     * Pixels a finger must move on either axis before a tap becomes a drag; also the minimum
     * distance for an auto-scroll to run.
     */
    private static final int TOUCH_SCROLL_THRESHOLD = 10;

    private Adapter mAdapter;
    private WheelDataSetObserver mDataSetObserver;
    /**
     * Used until setCellWidth replaces it with a value derived from the marker drawable and
     * spacing.
     */
    private int mCellWidth = 150;
    private int mCellSide;
    private int mCellHeight;

    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_RESTING;
    private int mTouchStartX;
    private int mTouchStartY;
    private int mCurrentScrollOffset; // The dx value of the current scroll

    /**
     * Views scrolled out, keyed by adapter view type; each is reused as convertView for the next
     * item of that type, oldest first.
     */
    private final SparseArray<LinkedList<View>> mCachedItemViews = new SparseArray<>();
    private final FadeDynamics mFadeDynamics = new FadeDynamics();
    private final EvenDynamics mEvenDynamics = new EvenDynamics();
    private final EvenDynamicsRunnable mEvenDynamicsRunnable = new EvenDynamicsRunnable();
    private final AutoScrollRunnable mAutoScrollRunnable = new AutoScrollRunnable();

    /**
     * Adapter position shown in child 0; child i shows mFirstItemPosition + i.
     */
    private int mFirstItemPosition;
    private int mLastItemPosition;

    /**
     * Bounds for the total offset: mMaxOffset is 0 (first item in child 0), and mMinOffset is
     * negative, one mSnapDelta for each item past the fifth.
     */
    private int mMaxOffset;
    private int mMinOffset;
    /**
     * Offset distance that moves the wheel by one item, which is a rotation of π/3.
     */
    private int mSnapDelta;
    /**
     * Committed scroll offset, kept within [mMinOffset, mMaxOffset]; dragging upward makes it more
     * negative and shows later items.
     */
    private int mOffset = 0;

    private Rect mRect;

    private ScrollListener mScrollListener;

    /**
     * Set when the adapter changes, so the next onLayout rebuilds all children from
     * mFirstItemPosition instead of rearranging them.
     */
    private boolean mDataChanged = false;

    public WheelListView(final Context context) {
        this(context, null);
    }

    /**
     * Cell width is the marker drawable's intrinsic width plus wheel_spacing on each side; without
     * the drawable the default width stays.
     */
    public WheelListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.moment_marker);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.wheel_spacing);
        if (drawable != null) {
            int cellWidth = 2 * spacing + drawable.getIntrinsicWidth();
            setCellWidth(cellWidth);
        }
    }

    public void setScrollListener(final ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    /**
     * Nothing is posted when updateTarget declines, which happens for a repeated target or for a
     * move of 10 px or less.
     */
    public void smoothScrollToPosition(final int position) {
        boolean runnableWasPosted = mAutoScrollRunnable.updateTarget(position);
        if (runnableWasPosted) {
            post(mAutoScrollRunnable);
        }
    }

    /**
     * Derives the cell geometry with regular hexagon proportions: side = width/√3 and height =
     * 2·side. For width 150 this gives side = round(86.6) = 87, height 174, and snap delta 2·150/3
     * = 100.
     */
    public void setCellWidth(final int cellWidth) {
        this.mCellWidth = cellWidth;
        this.mCellSide = (int) Math.round(cellWidth / Math.sqrt(3));
        this.mCellHeight = 2 * mCellSide;
        this.mSnapDelta = 2 * mCellWidth / 3;

        DPLog.dt(TAG, "Raw cell width: [%s], Cell: width=[%s], height=[%s], side=[%s], snap delta=[%s]",
                cellWidth, mCellWidth, mCellHeight, mCellSide, mSnapDelta);

        requestLayout();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Unregisters from the old adapter. For a non-null adapter it then drops all children,
     * observes the new adapter and resets to the first item, which also recomputes the offset
     * bounds.
     */
    @Override
    public void setAdapter(final Adapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }

        mAdapter = adapter;

        if (mAdapter != null) {
            removeAllViewsInLayout();

            mDataSetObserver = new WheelDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);

            clearOffset();
        }
    }

    /**
     * Returns the wheel to the first item and recomputes the bounds; the flag makes the next
     * layout rebuild every child.
     */
    public void clearOffset() {
        mOffset = 0;
        mCurrentScrollOffset = 0;
        mFirstItemPosition = 0;
        mDataChanged = true;

        updateOffsets();
        requestLayout();
    }

    @Override
    public void setSelection(final int position) {

    }

    @Override
    public View getSelectedView() {
        return getChildAt(2);
    }

    /**
     * Adapter position in the centre slot, child 2.
     */
    @Override
    public int getSelectedItemPosition() {
        return 2 + mFirstItemPosition;
    }

    /**
     * Chooses one of three paths. With no children yet, it fills five slots from the top; after a
     * data change, it discards the children and refills from mFirstItemPosition; otherwise
     * rearrangeItems swaps views to match the current offset. Every path ends with positionItems
     * placing the children on the arc.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (mAdapter == null) {
            return;
        }

        if (getChildCount() == 0) {
            fillListDown(0);
            mFirstItemPosition = 0;
            mLastItemPosition = 4;
        } else if (mDataChanged) {
            removeAllViewsInLayout();
            fillListDown(0);
            mLastItemPosition = mFirstItemPosition + VISIBLE_ITEMS - 1;
            mDataChanged = false;
        } else {
            final int offset = getOffset();
            rearrangeItems(offset);
        }

        positionItems();

        invalidate();
    }

    /**
     * Forces the height to five cell sides, e.g. 5·87 = 435 px for a 150 px cell; the width
     * follows the parent's spec.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(5 * mCellSide, MeasureSpec.EXACTLY));
    }

    /**
     * Returns true for every event once children exist, so the rest of the gesture is delivered
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DPLog.it(TAG, "Touch event: %s", event);
        if (getChildCount() == 0) {
            return false;
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (mScrollListener != null) {
                    mScrollListener.onScrollStarted();
                }
                startTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_CLICK) {
                    startScrollIfNeeded(event);
                }
                if (mTouchState == TOUCH_STATE_SCROLL) {
                    mVelocityTracker.addMovement(event);
                    // The delta is measured from the down point each time, and it replaces rather
                    // than adds to the in-progress offset.
                    final int deltaY = (int) event.getY() - mTouchStartY;
                    scrollList(deltaY);
                }
                break;

            case MotionEvent.ACTION_UP:
                float yDeltaVel = 0f;
                // A gesture that never left the 10 px box is treated as a tap.
                if (mTouchState == TOUCH_STATE_CLICK) {
                    clickChildAt((int) event.getX(), (int) event.getY());
                } else if (mTouchState == TOUCH_STATE_SCROLL) {
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(PIXELS_PER_SECOND);
                    yDeltaVel = mVelocityTracker.getYVelocity();
                }
                endTouch(yDeltaVel);
                if (mScrollListener != null) {
                    mScrollListener.onScrollFinished();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                endTouch(0f);
                if (mScrollListener != null) {
                    mScrollListener.onScrollFinished();
                }
                break;
        }
        return true;
    }

    /**
     * Fires the item click for the tapped slot, then moves the wheel. At rest on a snap point,
     * tapping child 1 or 3 rotates by one item so that child becomes the centre (+mSnapDelta pulls
     * earlier items down). Off a snap point, any tap settles on the nearest snap point instead.
     */
    private void clickChildAt(final int x, final int y) {
        final int childIndex = getContainingChildIndex(x, y);
        if (childIndex != INVALID_INDEX) {
            DPLog.wt(TAG, "Item [%s] clicked", childIndex);
            final View itemView = getChildAt(childIndex);
            final int position = mFirstItemPosition + childIndex;
            performItemClick(itemView, position, mAdapter.getItemId(position));
            if (mOffset % mSnapDelta == 0) {
                if (childIndex == 1) {
                    mEvenDynamics.setTargetOffset(mSnapDelta);
                    post(mEvenDynamicsRunnable);
                } else if (childIndex == 3) {
                    mEvenDynamics.setTargetOffset(-mSnapDelta);
                    post(mEvenDynamicsRunnable);
                }
            } else {
                final int nearestSnapPoint = getNearestSnapPoint(mOffset);
                DPLog.d("[EvenDynamics] Offset: [%d], nearest snap point: [%d]",
                    mOffset, nearestSnapPoint, nearestSnapPoint - mOffset);
                mEvenDynamics.setTargetOffset(nearestSnapPoint - mOffset);
                post(mEvenDynamicsRunnable);
            }
        } else {
            DPLog.wt(TAG, "Invalid index clicked");
        }
    }

    /**
     * Hit-tests only slots 1 to 3, so edge slots cannot be clicked; mRect is reused between calls.
     */
    private int getContainingChildIndex(final int x, final int y) {
        if (mRect == null) {
            mRect = new Rect();
        }

        for (int index = 1; index < 4; index++) {
            final View child = getChildAt(index);
            // Fewer items than the wheel slots: remaining slots are empty
            if (child == null) {
                break;
            }
            child.getHitRect(mRect);
            if (mRect.contains(x, y)) {
                return index;
            }
        }
        return INVALID_INDEX;
    }

    /**
     * Begins a possible tap. It records the down point, starts a fresh VelocityTracker, and
     * commits any partial offset left by the cancelled animations, so the next drag measures from
     * that offset.
     */
    private void startTouch(final MotionEvent event) {
        // Stop running fling, snap and auto-scroll animations so the finger takes over.
        removeCallbacks(mFadeDynamicsRunnable);
        removeCallbacks(mEvenDynamicsRunnable);
        removeCallbacks(mAutoScrollRunnable);
        // Clearing the auto-scroll target lets smoothScrollToPosition accept the same position
        // again after a drag.
        mAutoScrollRunnable.mTargetPosition = INVALID_INDEX;

        mTouchStartX = (int) event.getX();
        mTouchStartY = (int) event.getY();

        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);

        mTouchState = TOUCH_STATE_CLICK;

        yieldOffset();
    }

    /**
     * Recycles the tracker. For a speed above 1 px/s it starts a fling whose limits are the
     * distances left to each bound, then commits the drag offset, so the fling frames are relative
     * to the committed offset.
     */
    private void endTouch(float velocity) {
        DPLog.checkpoint(TAG);
        mVelocityTracker.recycle();
        mVelocityTracker = null;

        if (mFadeDynamics != null && Math.abs(velocity) > 1) {
            DPLog.dt(TAG, "Velocity: %.2f", velocity);
            mFadeDynamics.setMaxPosition(mMaxOffset - getOffset());
            if (mAdapter != null) {
                mFadeDynamics.setMinPosition(mMinOffset - getOffset());
            }
            mFadeDynamics.init(velocity, AnimationUtils.currentAnimationTimeMillis());
            post(mFadeDynamicsRunnable);
        }

        mTouchState = TOUCH_STATE_RESTING;

        yieldOffset();

        DPLog.it(TAG, "End touch, total offset: %s", mOffset);
    }

    /**
     * For example, 8 items with snap 100 give min = -(8-5)·100 = -300. With 3 items the formula
     * gives +200, which is clamped to 0 so the wheel cannot move.
     */
    private void updateOffsets() {
        mMaxOffset = 0;
        if (mAdapter != null) {
            mMinOffset = -(mAdapter.getCount() - VISIBLE_ITEMS) * mSnapDelta;
            if (mMinOffset > mMaxOffset) {
                mMinOffset = mMaxOffset;
            }
        }
        DPLog.dt(TAG, "Offset interval: [%s, %s]", mMinOffset, mMaxOffset);
    }

    /**
     * Checks the multiple of mSnapDelta that integer division gives (truncated toward zero) and
     * its two neighbours. For offset -130 and delta 100 the candidates are -200, -100 and 0, at
     * distances 70, 30 and 130, so the result is -100. On a tie the lower candidate wins, because
     * only a strictly smaller distance replaces it.
     */
    private int getNearestSnapPoint(final int offset) {
        final int[] snapPoints = new int[3];
        snapPoints[0] = (offset / mSnapDelta - 1) * mSnapDelta;
        snapPoints[1] = (offset / mSnapDelta) * mSnapDelta;
        snapPoints[2] = (offset / mSnapDelta + 1) * mSnapDelta;

        int min = Math.abs(offset - snapPoints[0]);
        int nearestSnapPoint = snapPoints[0];
        for (int i = 1; i < 3; ++i) {
            int candidate = Math.abs(offset - snapPoints[i]);
            if (candidate < min) {
                nearestSnapPoint = snapPoints[i];
                min = candidate;
            }
        }
        return nearestSnapPoint;
    }

    /**
     * Commits the in-progress offset, so later scrollList calls measure from the new base.
     */
    private synchronized void yieldOffset() {
        mOffset += mCurrentScrollOffset;
        mCurrentScrollOffset = 0;
    }

    /**
     * Returns true and switches to the scroll state when the finger leaves the ±10 px box around
     * the down point on either axis.
     */
    private boolean startScrollIfNeeded(final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        if (x < mTouchStartX - TOUCH_SCROLL_THRESHOLD || x > mTouchStartX + TOUCH_SCROLL_THRESHOLD
                || y < mTouchStartY - TOUCH_SCROLL_THRESHOLD
                || y > mTouchStartY + TOUCH_SCROLL_THRESHOLD) {
            mTouchState = TOUCH_STATE_SCROLL;
            return true;
        }

        return false;
    }

    /**
     * Clamps the distance so that mOffset + distance stays within the bounds; e.g. mOffset -250,
     * scroll -80 and min -300 give -50. The value replaces the in-progress offset and is applied
     * at the next layout.
     */
    private void scrollList(final int scroll) {
        int scrolledDistance = scroll;
        if (mOffset + scroll < mMinOffset) {
            scrolledDistance = mMinOffset - mOffset;
        } else if (mOffset + scroll > mMaxOffset) {
            scrolledDistance = mMaxOffset - mOffset;
        }
        mCurrentScrollOffset = scrolledDistance;
        requestLayout();
    }

    private int getOffset() {
        return mOffset + mCurrentScrollOffset;
    }

    /**
     * Adds up to five children starting at mFirstItemPosition + layoutIndex, stopping at the last
     * adapter item.
     */
    private void fillListDown(final int layoutIndex) {
        for (int i = layoutIndex; i < layoutIndex + VISIBLE_ITEMS; i++) {
            final int j = mFirstItemPosition + i;
            if (j > mAdapter.getCount() - 1) {
                break;
            }
            final View newChildView = mAdapter.getView(j, getCachedView(j), this);
            addAndMeasureChild(newChildView, LAYOUT_MODE_BELOW);
        }
    }

    /**
     * LAYOUT_MODE_ABOVE inserts the child at index 0; otherwise it is appended. The width is
     * forced to the list's width (OR-ing EXACTLY into the size, the same as makeMeasureSpec for
     * in-range sizes), and the height is left to the child.
     */
    private void addAndMeasureChild(final View child, final int layoutMode) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final int index = layoutMode == LAYOUT_MODE_ABOVE ? 0 : -1;
        addViewInLayout(child, index, params, true);

        final int itemWidth = getWidth();
        child.measure(MeasureSpec.EXACTLY | itemWidth, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Item positions are π/3 apart, starting at π/3 for position 0, and one mSnapDelta (2W/3) of
     * offset adds π/3. At offset 0, positions 0 to 4 sit at π/3 to 5π/3, with position 2 at π. The
     * result is wrapped into [0, 2π).
     */
    private double getAngleForOffset(final int offset, final int index) {
        double angle = Math.PI * (index + 1) / 3 + Math.PI * offset / (2 * mCellWidth);
        final double full = 2 * Math.PI;
        while (angle >= full) {
            angle -= full;
        }
        while (angle < 0) {
            angle += full;
        }
        return angle;
    }

    /**
     * Goes through removeViewInLayout, so removal does not request a new layout.
     */
    @Override
    public void removeViewAt(final int index) {
        removeViewInLayout(getChildAt(index));
    }

    private void addAndMeasureChild(final int position, final int layoutMode) {
        DPLog.dt(TAG, "REARRANGE Add child [%s] %s", position,
                layoutMode == LAYOUT_MODE_ABOVE ? "above" : "below");
        final View newChildView = mAdapter.getView(position, getCachedView(position), this);
        addAndMeasureChild(newChildView, layoutMode);
    }

    /**
     * The new first position is the offset divided by mSnapDelta, rounded at the halfway point.
     * With delta 100, offset -149 gives (-199)/100 = -1, so position 1, and -151 gives -2, so
     * position 2. Moving forward caches the top child and appends an item below; moving back
     * caches the bottom child and prepends an earlier item, once per step.
     */
    private void rearrangeItems(final int offset) {
        int newPosition = (offset - mSnapDelta / 2) / mSnapDelta; // new first visible item position
        newPosition = Math.abs(newPosition);

        if (newPosition > mFirstItemPosition) {
            for (int i = 1; i <= newPosition - mFirstItemPosition; i++) {
                cacheAndRemoveView(0, mFirstItemPosition + i - 1);
                addAndMeasureChild(mLastItemPosition + i, LAYOUT_MODE_BELOW);
            }
        } else if (newPosition < mFirstItemPosition) {
            for (int i = 1; i <= mFirstItemPosition - newPosition; i++) {
                cacheAndRemoveView(getChildCount() - 1, mLastItemPosition - i + 1);
                addAndMeasureChild(mFirstItemPosition - i, LAYOUT_MODE_ABOVE);
            }
        }
        mFirstItemPosition = newPosition;
        mLastItemPosition = mFirstItemPosition + VISIBLE_ITEMS - 1;
    }

    /**
     * At angle π the point is 1.5 cell widths left of the right edge, and at 0 it is half a cell
     * past it, so the arc bulges to the left.
     */
    private int pointOnCircleX(final int listWidth, final double angle) {
        return (int) Math.round(listWidth - mCellWidth * (0.5 - Math.cos(angle)));
    }


    /**
     * At angle π the point is at the vertical centre, 2.5 cell sides from the top; angles below π
     * place it above the centre and angles above π place it below.
     */
    private int pointOnCircleY(final double angle) {
        return (int) Math.round(5F * mCellSide / 2 - mCellWidth * Math.sin(angle));
    }

    /**
     * Angles outside [2π/3, 4π/3] use the boundary value, so at rest the edge slots share the
     * vertical position of slots 1 and 3.
     */
    private int markerCenterY(final double angle) {
        if (angle < 2 * Math.PI / 3) {
            return pointOnCircleY(2 * Math.PI / 3);
        } else if (angle > 4 * Math.PI / 3) {
            return pointOnCircleY(4 * Math.PI / 3);
        }
        return pointOnCircleY(angle);
    }

    /**
     * Near angle 0 or 2π, the point is taken one slot closer to π and shifted right by a cell
     * width.
     */
    private int markerCenterX(final int listWidth, final double angle) {
        if (angle < Math.PI / 3) {
            return pointOnCircleX(listWidth, angle + Math.PI / 3) + mCellWidth;
        } else if (angle > 5 * Math.PI / 3) {
            return pointOnCircleX(listWidth, angle - Math.PI / 3) + mCellWidth;
        }
        return pointOnCircleX(listWidth, angle);
    }

    /**
     * Aligns the child's right edge half a cell right of the centre and its top half a cell height
     * above it; the size is the child's measured size.
     */
    private Rect calculateChildPosition(final double angle, final int listWidth, final int index) {

        final View child = getChildAt(index);
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();

        final int centerX = markerCenterX(listWidth, angle);
        final int centerY = markerCenterY(angle);

        final int left = centerX + mCellWidth / 2 - childWidth;
        final int top = centerY - mCellHeight / 2;
        final int right = left + childWidth;
        final int bottom = top + childHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * Places each child by its angle and sets its highlight: 100 at π, falling linearly to 0 at
     * π/3 away, e.g. angle 5π/6 gives round((1 - 0.5)·100) = 50. Edge slots get 0. Every child
     * must be a WheelItemView, and only the centre child is told to scroll.
     */
    private void positionItems() {
        final int offset = getOffset();
        final int listWidth = getMeasuredWidth();

        for (int index = 0; index < VISIBLE_ITEMS && index <= getChildCount() - 1; index++) {
            final double angle = getAngleForOffset(offset, mFirstItemPosition + index);
            final Rect rect = calculateChildPosition(angle, listWidth, index);

            final View child = getChildAt(index);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);

            final WheelItemView view = (WheelItemView) child;
            view.setIsEdge(index == 0 || index == 4);

            int highlight = (int) Math.round((1D - Math.abs(Math.PI - angle) / (Math.PI / 3)) * 100);
            if (index < 1 || index > 3) {
                highlight = 0;
            } else {
                highlight = Math.min(100, Math.max(highlight, 0));
            }

            view.setHighlightPercentage(highlight);

            if (index == 2) {
                view.startScroll();
            } else {
                view.pauseScroll();
            }
        }
    }

    /**
     * Stores the child under the view type of the adapter position it was showing, then detaches
     * it.
     */
    private void cacheAndRemoveView(final int layoutIndex, final int item) {
        final int type = mAdapter.getItemViewType(item);
        LinkedList<View> cached = mCachedItemViews.get(type);
        DPLog.it(TAG, "cacheAndRemoveView item [%s], type [%s], cache size [%s]", item, type,
                cached == null ? null : cached.size());
        if (cached == null) {
            cached = new LinkedList<>();
            mCachedItemViews.put(type, cached);
        }
        final View child = getChildAt(layoutIndex);
        cached.add(child);
        removeViewInLayout(child);
    }

    /**
     * Returns the oldest cached view of the item's type, or null when none is cached; getView
     * receives this as convertView.
     */
    private View getCachedView(final int item) {
        final boolean hasCache = mCachedItemViews.size() > 0;
        if (!hasCache) {
            return null;
        }
        final int type = mAdapter.getItemViewType(item);
        final LinkedList<View> cached = mCachedItemViews.get(type);
        DPLog.it(TAG, "(getCachedView) position [%s], type [%s], cache size [%s]", item, type,
                cached == null ? null : cached.size());
        if (cached == null || cached.isEmpty()) {
            return null;
        }
        return cached.removeFirst();
    }

    /**
     * Like clearOffset, but without recomputing the bounds or requesting layout; the caller must
     * trigger a layout for the change to show.
     */
    public void clearPositions() {
        mOffset = 0;
        mCurrentScrollOffset = 0;
        mFirstItemPosition = 0;
        mLastItemPosition = 0;
        mDataChanged = true;
    }

    /**
     * Fling frames: every 16 ms the fling position replaces the in-progress offset. At rest the
     * offset is committed and, unless it lies on a multiple of mSnapDelta, an EvenDynamics snap
     * covers the remaining gap.
     */
    private final Runnable mFadeDynamicsRunnable = new Runnable() {
        @Override
        public void run() {
            mFadeDynamics.update(AnimationUtils.currentAnimationTimeMillis());
            scrollList((int) mFadeDynamics.getPosition());
            if (!mFadeDynamics.isAtRest()) {
                postDelayed(this, 16);
            } else {
                yieldOffset();
                final int offset = getOffset();
                if (offset % mSnapDelta == 0) {
                    DPLog.it(TAG, "No need to snap");
                } else {
                    final int nearestSnapPoint = getNearestSnapPoint(offset);
                    DPLog.it(TAG, "Current position: %s, nearest snap point: %s",
                            offset, nearestSnapPoint);
                    mEvenDynamics.setTargetOffset(nearestSnapPoint - offset);
                    post(mEvenDynamicsRunnable);
                }
            }
        }
    };

    /**
     * Animates toward EvenDynamics' target in 16 ms steps; when finished it resets the dynamics
     * and commits the offset.
     */
    private class EvenDynamicsRunnable implements Runnable {

        @Override
        public void run() {
            mEvenDynamics.update();

            scrollList((int) mEvenDynamics.getOffset());
            if (!mEvenDynamics.isFinished()) {
                postDelayed(this, 16);
            } else {
                mEvenDynamics.reset();
                yieldOffset();
                DPLog.it(TAG, "Scroll finished: [%s]", mOffset);
            }
        }
    }

    /**
     * Shares the run loop but is a separate instance, so it can be cancelled apart from snap
     * animations.
     */
    private class AutoScrollRunnable extends EvenDynamicsRunnable {

        private int mTargetPosition = INVALID_INDEX;

        private AutoScrollRunnable() {
            super();
        }

        /**
         * Cancels running snaps, commits the offset and aims for -position·mSnapDelta, which puts
         * the position in child 0. The speed argument is 100 per item of distance, capped at 400:
         * going from first position 1 to 4 gives 300, with a move of -300 from offset -100.
         * Returns true only when the move exceeds 10 px.
         */
        public boolean updateTarget(final int position) {
            if (position == mTargetPosition) {
                DPLog.vt(TAG, "Target offset was not changed for auto scroll runnable");
                return false;
            }

            removeCallbacks(this);
            removeCallbacks(mEvenDynamicsRunnable);
            mEvenDynamics.reset();

            yieldOffset();

            mTargetPosition = position;
            final int offset = -mTargetPosition * mSnapDelta;
            DPLog.it(TAG, "Current position [%d], offset [%d]. Target position [%d], offset [%d]",
                    mFirstItemPosition, mOffset, mTargetPosition, offset);
            final int speed = Math.min(Math.abs(mTargetPosition - mFirstItemPosition) * 100, 400);
            if (Math.abs(offset - mOffset) > TOUCH_SCROLL_THRESHOLD) {
                mEvenDynamics.setTargetOffset(offset - mOffset, speed);
                return true;
            }

            return false;
        }
    }

    /**
     * On change, recomputes the bounds, and when the list shrank past the current offset, clamps
     * to the new minimum. With delta 100 and 7 items the minimum is -200, so offset -400 becomes
     * -200 and the first position becomes 2.
     */
    class WheelDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            DPLog.checkpoint(TAG);
            mDataChanged = true;
            updateOffsets();
            if (getOffset() < mMinOffset) {
                mOffset = mMinOffset;
                mCurrentScrollOffset = 0;
                mFirstItemPosition = -mMinOffset / mSnapDelta;
            }
            requestLayout();
        }

        /**
         * Only flags a rebuild; offsets and bounds are kept.
         */
        @Override
        public void onInvalidated() {
            DPLog.checkpoint(TAG);
            mDataChanged = true;
            requestLayout();
        }
    }

}
