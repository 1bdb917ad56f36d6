/*
 * Stand-in for droidcharts' PieSectionLabelGenerator (droidcharts is not served): gives the text
 * drawn on a pie slice.
 */
package net.droidsolutions.droidcharts.core.labels;

import net.droidsolutions.droidcharts.core.data.PieDataset;

public interface PieSectionLabelGenerator {

    String generateSectionLabel(PieDataset dataset, Comparable<?> key);
}
