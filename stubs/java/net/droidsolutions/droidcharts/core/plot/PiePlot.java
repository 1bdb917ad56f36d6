/*
 * Stand-in for droidcharts' PiePlot (droidcharts is not served): draws a dataset as a pie, each
 * slice a filled arc whose angle is its share of the total of the positive values. Slices start at
 * the start angle (degrees counter-clockwise from 3 o'clock; 90, 12 o'clock, unless set) and
 * follow each other clockwise, painted with the paint set for their key or else from a default
 * set of colours. Each slice is labelled with its generator's text in the label font; a null
 * generator draws no labels.
 */
package net.droidsolutions.droidcharts.core.plot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import net.droidsolutions.droidcharts.awt.Font;
import net.droidsolutions.droidcharts.awt.Rectangle2D;
import net.droidsolutions.droidcharts.core.data.PieDataset;
import net.droidsolutions.droidcharts.core.labels.PieSectionLabelGenerator;

import java.util.HashMap;
import java.util.Map;

public class PiePlot extends Plot {

    /**
     * These colours differ from JFreeChart's default paint sequence, so a slice with no paint set
     * is coloured differently than there.
     */
    private static final int[] DEFAULT_COLOURS = {
            Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.GRAY};

    private final PieDataset mDataset;
    private final Map<Comparable<?>, Paint> mSectionPaints = new HashMap<>();
    private Font mLabelFont = new Font();
    private PieSectionLabelGenerator mLabelGenerator = new PieSectionLabelGenerator() {
        @Override
        public String generateSectionLabel(PieDataset dataset, Comparable<?> key) {
            return String.valueOf(key);
        }
    };
    private double mStartAngle = 90;

    public PiePlot(PieDataset dataset) {
        mDataset = dataset;
    }

    public void setSectionPaint(Comparable<?> key, Paint paint) {
        mSectionPaints.put(key, paint);
    }

    /**
     * A null font is accepted here and falls back to the default Font size when drawing, while
     * JFreeChart's setLabelFont rejects null.
     */
    public void setLabelFont(Font font) {
        mLabelFont = font;
    }

    public void setLabelGenerator(PieSectionLabelGenerator generator) {
        mLabelGenerator = generator;
    }

    public void setStartAngle(double angle) {
        mStartAngle = angle;
    }

    @Override
    public void draw(Canvas canvas, Rectangle2D area) {
        double total = 0;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            Number value = mDataset.getValue(i);
            if (value != null && value.doubleValue() > 0) {
                total += value.doubleValue();
            }
        }
        if (total <= 0) {
            return;
        }
        float radius = (float) (Math.min(area.getWidth(), area.getHeight()) * 0.4);
        float cx = (float) (area.getX() + area.getWidth() / 2);
        float cy = (float) (area.getY() + area.getHeight() / 2);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(mLabelFont != null ? mLabelFont.getSize() : new Font().getSize());
        // Canvas angles run clockwise from 3 o'clock.
        float angle = (float) -mStartAngle;
        for (int i = 0; i < mDataset.getItemCount(); i++) {
            Number value = mDataset.getValue(i);
            if (value == null || value.doubleValue() <= 0) {
                continue;
            }
            float sweep = (float) (360 * value.doubleValue() / total);
            Paint paint = mSectionPaints.get(mDataset.getKey(i));
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(DEFAULT_COLOURS[i % DEFAULT_COLOURS.length]);
            }
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (mLabelGenerator != null) {
                double middle = Math.toRadians(angle + sweep / 2);
                // Labels sit inside the pie at 0.6 of the radius, while JFreeChart by default
                // places them outside the pie, joined by link lines.
                canvas.drawText(mLabelGenerator.generateSectionLabel(mDataset, mDataset.getKey(i)),
                        cx + (float) (Math.cos(middle) * radius * 0.6),
                        cy + (float) (Math.sin(middle) * radius * 0.6), labelPaint);
            }
            angle += sweep;
        }
    }
}
