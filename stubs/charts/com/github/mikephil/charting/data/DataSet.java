// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of entries with their colours. The value-text settings are kept only: the stand-in charts
 * draw no value labels.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private static final int DEFAULT_COLOR = 0xff5d8fc9;

    private final String label;
    private List<T> values;
    private int[] colors = {DEFAULT_COLOR};
    private boolean drawValues = true;
    private float valueTextSize = 12f;
    private int valueTextColor = 0xff000000;

    protected DataSet(List<T> values, String label) {
        this.values = new ArrayList<T>(values);
        this.label = label;
    }

    /** The entries, in their order; the chart's data shows them after notifyDataChanged(). */
    @Override
    public List<T> getValues() {
        return Collections.unmodifiableList(values);
    }

    public void setValues(List<T> values) {
        this.values = new ArrayList<T>(values);
    }

    /** Entries take the colours in turn, starting again after the last. */
    public void setColors(int... colors) {
        if (colors.length > 0) {
            this.colors = colors.clone();
        }
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
