/*
 * Draws a vertical wheel of strings and turns it with drags. mSelected is the index of the item in
 * the middle and mMoveOffset is how far the wheel is pulled away from it. onDraw places each item
 * by both values, fading and shrinking with distance from the center. ACTION_MOVE changes only the
 * offset, limited to the ends of the list. ACTION_UP or ACTION_CANCEL folds the offset into a new
 * selection and resets it to 0, and only ACTION_UP notifies the listener.
 */
package com.ixnovel.tiantianlianche.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the selected one sits in the middle, largest and darkest, the others
 * above and below it fade with their distance. Dragging turns the wheel; on release it settles on
 * the nearest item and reports it to the OnSelectListener.
 */
public class PickerView extends View {

    /**
     * Rows shown at once; the view's height is split between them.
     */
    private static final int VISIBLE_ROWS = 5;
    /**
     * Alpha is set per item in onDraw, so this gives only the colour; its own alpha is replaced
     * each time.
     */
    private static final int TEXT_COLOR = Color.parseColor("#252525");

    public interface OnSelectListener {
        void onSelect(String text);
    }

    /**
     * The view keeps its own list, so later changes to the list passed to setData do not show
     * until setData is called again.
     */
    private final List<String> mData = new ArrayList<>();
    /**
     * Always a valid index when mData is not empty: setData resets it to 0 and the touch handler
     * clamps it.
     */
    private int mSelected;
    /**
     * How far the wheel is dragged from the selected item, in pixels; positive when pulled down.
     */
    private float mMoveOffset;
    /**
     * Holds the Y of the previous touch event, not only of ACTION_DOWN, so each move adds just its
     * own step to the offset.
     */
    private float mLastDownY;
    /**
     * Text sizes run from 13 to 20 dp in pixels, between the center and the rows farthest out.
     */
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMaxTextSize = 20 * density;
        mMinTextSize = 13 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(TEXT_COLOR);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Shows a copy of the list with its first item selected.
     */
    public void setData(List<String> data) {
        mData.clear();
        mData.addAll(data);
        // The offset is reset as well, so a half-finished drag does not carry over to the new
        // data.
        mSelected = 0;
        mMoveOffset = 0;
        invalidate();
    }

    /**
     * Selects the first item equal to text; an unknown text changes nothing. The listener is not
     * told.
     */
    public void setSelected(String text) {
        // indexOf uses equals, so with duplicate strings the first one is chosen.
        int index = mData.indexOf(text);
        if (index >= 0) {
            mSelected = index;
            mMoveOffset = 0;
            invalidate();
        }
    }

    /**
     * The selected item, or null while there is no data.
     */
    public String getSelected() {
        if (mData.isEmpty()) {
            return null;
        }
        // Relies on mSelected being within range, which setData and the touch handler keep.
        return mData.get(mSelected);
    }

    /**
     * Before layout the height is 0, so a row height of twice the largest text size is used
     * instead.
     */
    private float itemHeight() {
        float h = getHeight() / (float) VISIBLE_ROWS;
        return h > 0 ? h : mMaxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of twice the largest text size, but resolveSize gives way to an exact
        // or smaller height from the parent.
        int height = resolveSize((int) (mMaxTextSize * 2 * VISIBLE_ROWS), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            // Each item sits its index distance from the selected one, in rows, then shifts with
            // the drag: with 60 px rows, item 3 while 1 is selected and the wheel pulled down 30
            // px sits 150 px below the center.
            float y = centerY + (i - mSelected) * itemHeight + mMoveOffset;
            float distance = Math.abs(y - centerY);
            // Items more than half the height plus one row away are skipped, so long lists draw
            // only the rows near the window.
            if (distance > centerY + itemHeight) {
                continue;
            }
            // 1 in the middle row, falling to 0 two and a half rows away.
            float scale = Math.max(0f, 1 - distance / (itemHeight * 2.5f));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            // Alpha runs from 60 at scale 0 to 255 at scale 1, so far rows stay faintly visible.
            mPaint.setAlpha((int) (60 + 195 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centers the glyphs vertically
            // on y rather than sitting them on it.
            canvas.drawText(mData.get(i), x, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so the parent handles it.
        if (mData.isEmpty()) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveOffset += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // The wheel stops at its first and last items.
                float maxOffset = mSelected * itemHeight;
                float minOffset = -(mData.size() - 1 - mSelected) * itemHeight;
                mMoveOffset = Math.max(minOffset, Math.min(maxOffset, mMoveOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The offset is rounded to whole rows and subtracted: with 60 px rows, a 130 px
                // pull down rounds 2.17 to 2 and moves the selection two items earlier.
                int index = mSelected - Math.round(mMoveOffset / itemHeight);
                mSelected = Math.max(0, Math.min(mData.size() - 1, index));
                mMoveOffset = 0;
                invalidate();
                // A cancelled gesture still snaps to the nearest item but does not tell the
                // listener or count as a click.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                    if (mSelectListener != null) {
                        mSelectListener.onSelect(mData.get(mSelected));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
