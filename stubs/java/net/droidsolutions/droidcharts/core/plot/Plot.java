/*
 * Stand-in for droidcharts' Plot (droidcharts is not served): the part of a chart that draws its
 * data into the area the chart gives it.
 */
package net.droidsolutions.droidcharts.core.plot;

import android.graphics.Canvas;

import net.droidsolutions.droidcharts.awt.Rectangle2D;

public abstract class Plot {

    public abstract void draw(Canvas canvas, Rectangle2D area);
}
