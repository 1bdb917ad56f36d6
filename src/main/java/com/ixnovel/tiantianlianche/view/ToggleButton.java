/*
 * A two-state switch drawn as a rounded track with a white knob. performClick flips the state and
 * redraws, and onDraw paints track colour and knob side from the state alone. The state can only
 * be read through getIsOpen; clicks are the only way to change it.
 */
package com.ixnovel.tiantianlianche.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round knob, yellow and knob right when open, grey and
 * knob left when closed. A tap flips it. Starts closed.
 */
public class ToggleButton extends View {

    private static final int COLOR_OPEN = Color.parseColor("#f9ca01");
    private static final int COLOR_CLOSED = Color.parseColor("#d2d2d2");

    private boolean mIsOpen = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so taps reach performClick, which does the flipping.
        setClickable(true);
    }

    public boolean getIsOpen() {
        return mIsOpen;
    }

    @Override
    public boolean performClick() {
        // The state flips before the click listeners run, so they read the new value from
        // getIsOpen.
        mIsOpen = !mIsOpen;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size 48 x 28 dp, which resolveSize overrides with an exact size from the parent.
        int width = resolveSize((int) (48 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        mTrack.set(0, 0, w, h);
        mPaint.setColor(mIsOpen ? COLOR_OPEN : COLOR_CLOSED);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The knob is inset by one fourteenth of the height: a 28 px tall track gets a 2 px gap
        // and a 12 px knob radius.
        float margin = h / 14;
        float knobRadius = radius - margin;
        // The knob center sits one half-height from either end, where the rounded ends are
        // centered.
        float cx = mIsOpen ? w - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, mPaint);
    }
}
