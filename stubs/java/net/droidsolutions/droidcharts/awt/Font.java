/*
 * Stand-in for droidcharts' Font (droidcharts is not served): the font of chart labels. Only its
 * size is used: the text size, in pixels, labels are drawn at.
 */
package net.droidsolutions.droidcharts.awt;

public class Font {

    private final float size;

    /** The default label font. */
    public Font() {
        size = 12f;
    }

    public float getSize() {
        return size;
    }
}
