/*
 * Stand-in for droidcharts' ChartFactory (droidcharts is not served): builds a pie chart over a
 * dataset. The legend, tooltip and URL switches are taken but nothing of them is drawn.
 */
package net.droidsolutions.droidcharts.core;

import net.droidsolutions.droidcharts.core.data.PieDataset;
import net.droidsolutions.droidcharts.core.plot.PiePlot;

public class ChartFactory {

    /**
     * JFreeChart's own factory adds a legend title when legend is true; this one ignores the flag.
     */
    public static JFreeChart createPieChart(String title, PieDataset dataset, boolean legend,
                                            boolean tooltips, boolean urls) {
        return new JFreeChart(title, new PiePlot(dataset));
    }
}
