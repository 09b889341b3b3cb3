// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * An axis of a chart. A set minimum or maximum bounds what the chart draws; the grid-line flag and
 * the value formatter are kept only: the stand-in charts draw no grid or labels.
 */
public abstract class AxisBase {

    private boolean drawGridLines = true;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The minimum set, or NaN when none is. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** The maximum set, or NaN when none is. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
