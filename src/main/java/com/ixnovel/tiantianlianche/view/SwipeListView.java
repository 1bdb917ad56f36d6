/*
 * A ListView in which each row can be dragged left by scrolling the row view itself, through
 * scrollX from 0 to mRightViewWidth. onInterceptTouchEvent records the press and takes over the
 * gesture once it turns sideways; onTouchEvent then follows the finger and snaps the row open or
 * shut on release. mOpenView remembers the single open row: a press on another row, a tap on its
 * own row or a new adapter closes it. Scrolling is sent as a cancel to the list, so a swipe is
 * never also a click.
 */
package com.ixnovel.tiantianlianche.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows slide left to show a part kept off screen on their right (the row's adapter
 * lays it out getRightViewWidth() pixels wide, after a left part as wide as the list). A drag
 * that goes more sideways than down slides the row; on release it opens fully when more than half
 * is shown, else it closes. One row is open at a time: touching another row or tapping the open
 * row's left part closes it.
 */
public class SwipeListView extends ListView {

    /**
     * The swipe distance in dp; rows should make their right part this wide, as getRightViewWidth
     * reports in pixels.
     */
    private static final int RIGHT_VIEW_WIDTH_DP = 120;

    /**
     * The greatest scrollX a row can reach, in pixels, rounded to the nearest one.
     */
    private final int mRightViewWidth;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private View mDownView;
    /**
     * Taken on ACTION_DOWN, so a drag on a row that is already open continues from its open
     * position instead of jumping back to 0.
     */
    private int mDownScrollX;
    /**
     * Set once a drag is judged sideways and kept until release, so a later vertical wobble does
     * not hand the gesture back to the list.
     */
    private boolean mSwiping;
    /**
     * The row currently scrolled fully open, or null. Only one row is open at a time.
     */
    private View mOpenView;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightViewWidth = (int) (RIGHT_VIEW_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The open row belongs to the old adapter's views, so it is scrolled shut and forgotten
        // before the views are replaced.
        closeOpenView();
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // The view for the touched position is found among the children by its offset from
                // the first visible position; a press between rows gives null and disables swiping
                // for the gesture.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                mDownView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mDownScrollX = mDownView == null ? 0 : mDownView.getScrollX();
                // Pressing any row other than the open one closes the open one at once, before the
                // gesture goes on.
                if (mOpenView != null && mOpenView != mDownView) {
                    closeOpenView();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the drag turns sideways the list takes the touch from the row's children,
                // so later events come to onTouchEvent.
                if (isSideways(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // When a move reaches here while not yet swiping, the list's own press or scroll
                // is cancelled before swiping begins, so no click fires later.
                if (!mSwiping && isSideways(ev)) {
                    mSwiping = true;
                    cancelPress(ev);
                }
                if (mSwiping) {
                    // The scroll follows the finger from where it started: a row opened 120 px and
                    // dragged 50 px right scrolls to 70, clamped between 0 and the right part's
                    // width.
                    int scroll = (int) (mDownScrollX + mDownX - ev.getX());
                    mDownView.scrollTo(Math.max(0, Math.min(mRightViewWidth, scroll)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // On release the row opens fully if more than half of the right part shows:
                    // with 330 px it opens at 166 px and shuts at 165.
                    if (mDownView.getScrollX() > mRightViewWidth / 2) {
                        mDownView.scrollTo(mRightViewWidth, 0);
                        mOpenView = mDownView;
                    } else {
                        mDownView.scrollTo(0, 0);
                        if (mOpenView == mDownView) {
                            mOpenView = null;
                        }
                    }
                    return true;
                }
                // A tap on the open row closes it, and the list sees a cancel, so the row's click
                // does not also fire.
                if (mOpenView != null && mOpenView == mDownView) {
                    closeOpenView();
                    cancelPress(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSideways(MotionEvent ev) {
        if (mDownView == null) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // The drag must pass the system touch slop horizontally and be wider than it is tall; a
        // 45-degree drag stays with the list.
        return dx > mTouchSlop && dx > dy;
    }

    /**
     * Tells the list the touch is not a click or a scroll any more.
     */
    private void cancelPress(MotionEvent ev) {
        // A copy of the event is used, so the caller's event keeps its own action; the copy is
        // recycled once the list has seen it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Scrolls the open row shut and forgets it; does nothing when no row is open.
     */
    private void closeOpenView() {
        if (mOpenView != null) {
            mOpenView.scrollTo(0, 0);
            mOpenView = null;
        }
    }
}
