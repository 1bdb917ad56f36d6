/*
 * Stand-in for droidcharts' PieDataset (droidcharts is not served): the keyed values a pie chart
 * shows, one slice each, in order.
 */
package net.droidsolutions.droidcharts.core.data;

public interface PieDataset {

    int getItemCount();

    Comparable<?> getKey(int item);

    Number getValue(int item);
}
