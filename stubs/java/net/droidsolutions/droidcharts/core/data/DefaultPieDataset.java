/*
 * Stand-in for droidcharts' DefaultPieDataset (droidcharts is not served): slices in the order
 * their keys were first set; setting a key again replaces its value.
 */
package net.droidsolutions.droidcharts.core.data;

import java.util.ArrayList;
import java.util.List;

public class DefaultPieDataset implements PieDataset {

    private final List<Comparable<?>> mKeys = new ArrayList<>();
    private final List<Number> mValues = new ArrayList<>();

    public void setValue(Comparable<?> key, double value) {
        int item = mKeys.indexOf(key);
        if (item >= 0) {
            mValues.set(item, value);
        } else {
            mKeys.add(key);
            mValues.add(value);
        }
    }

    @Override
    public int getItemCount() {
        return mKeys.size();
    }

    @Override
    public Comparable<?> getKey(int item) {
        return mKeys.get(item);
    }

    /**
     * An item past the end throws IndexOutOfBoundsException here, while JFreeChart's
     * DefaultPieDataset.getValue gives null for it.
     */
    @Override
    public Number getValue(int item) {
        return mValues.get(item);
    }
}
