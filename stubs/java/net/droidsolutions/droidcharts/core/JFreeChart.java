/*
 * Stand-in for droidcharts' JFreeChart (droidcharts is not served): a chart with an optional
 * title and one plot, drawn onto an android Canvas: the background paint over the whole area,
 * the title across the top, the plot in the rest, then a border if visible.
 */
package net.droidsolutions.droidcharts.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import net.droidsolutions.droidcharts.awt.Rectangle2D;
import net.droidsolutions.droidcharts.core.plot.Plot;

public class JFreeChart {

    private final String mTitle;
    private final Plot mPlot;
    /**
     * With no paint set, no background is drawn, while JFreeChart starts every chart with a
     * default background paint.
     */
    private Paint mBackgroundPaint;
    /**
     * The border starts visible here; JFreeChart's own border is off until setBorderVisible(true)
     * is called.
     */
    private boolean mBorderVisible = true;

    public JFreeChart(String title, Plot plot) {
        mTitle = title;
        mPlot = plot;
    }

    public Plot getPlot() {
        return mPlot;
    }

    public void setBackgroundPaint(Paint paint) {
        mBackgroundPaint = paint;
    }

    public void setBorderVisible(boolean visible) {
        mBorderVisible = visible;
    }

    public void draw(Canvas canvas, Rectangle2D area) {
        float left = (float) area.getX();
        float top = (float) area.getY();
        float right = (float) (area.getX() + area.getWidth());
        float bottom = (float) (area.getY() + area.getHeight());
        if (mBackgroundPaint != null) {
            canvas.drawRect(left, top, right, bottom, mBackgroundPaint);
        }
        Rectangle2D plotArea = area;
        if (mTitle != null) {
            Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            titlePaint.setColor(Color.BLACK);
            titlePaint.setTextSize(18f);
            titlePaint.setTextAlign(Paint.Align.CENTER);
            float titleHeight = titlePaint.getFontSpacing();
            canvas.drawText(mTitle, (left + right) / 2, top - titlePaint.ascent(), titlePaint);
            plotArea = new Rectangle2D.Double(area.getX(), area.getY() + titleHeight,
                    area.getWidth(), Math.max(0, area.getHeight() - titleHeight));
        }
        mPlot.draw(canvas, plotArea);
        if (mBorderVisible) {
            Paint border = new Paint();
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.BLACK);
            canvas.drawRect(left, top, right - 1, bottom - 1, border);
        }
    }
}
