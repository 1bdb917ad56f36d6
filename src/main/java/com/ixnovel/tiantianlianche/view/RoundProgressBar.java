/*
 * Draws a grey ring with a yellow arc over it and the progress number centered inside. setProgress
 * clamps the value and asks for a redraw; onDraw derives the ring's size from the view's current
 * size on every pass, so it follows layout changes.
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
 * A ring that fills clockwise from the top in proportion to its progress out of 100, with the
 * progress written in its middle.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private static final int RING_COLOR = Color.parseColor("#e5e5e5");
    private static final int PROGRESS_COLOR = Color.parseColor("#f9ca01");
    private static final int TEXT_COLOR = Color.parseColor("#252525");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mRingWidth;
    /**
     * Kept within 0 to 100 by setProgress.
     */
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingWidth = 6 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public synchronized void setProgress(int progress) {
        // Synchronized with getProgress so the value can be set from another thread, while
        // invalidate asks for the redraw that onDraw then performs.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centered on the path, so the radius is reduced by half the ring width to
        // keep the whole stroke inside the view.
        float radius = Math.min(cx, cy) - mRingWidth / 2;
        if (radius <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(RING_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);

        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(PROGRESS_COLOR);
        // The start angle of -90 degrees is the top of the circle and positive sweeps go
        // clockwise: a progress of 25 sweeps 90 degrees to the right side.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);

        String text = String.valueOf(mProgress);
        mPaint.setStyle(Paint.Style.FILL);
        // A stroke width of 0 means hairline, so the text is filled rather than outlined.
        mPaint.setStrokeWidth(0);
        mPaint.setColor(TEXT_COLOR);
        // The text scales with the ring, 70 percent of its radius, so it grows and shrinks with
        // the view.
        mPaint.setTextSize(radius * 0.7f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Half of ascent plus descent is subtracted from the center, placing the digits' middle on
        // the ring's center.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
