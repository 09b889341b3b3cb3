// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * A chart with an x axis and a left y axis (BarChart, LineChart). The data fills the view inside
 * its padding: y from the left axis's minimum to its maximum where set, else from the smaller of
 * 0 and the lowest value to the larger of 0 and the highest.
 */
public abstract class AxisChart<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Plain: no animation; the chart is redrawn at once in its final state. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The screen x of x, with xLow at the left edge and xHigh at the right. */
    protected float screenX(float x, float xLow, float xHigh) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        return left + (x - xLow) / (xHigh - xLow) * (right - left);
    }

    /** The screen y of y. */
    protected float screenY(T data, float y) {
        float low = Math.min(0f, data.getYMin());
        float high = Math.max(0f, data.getYMax());
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            low = axisLeft.getAxisMinimum();
        }
        if (!Float.isNaN(axisLeft.getAxisMaximum())) {
            high = axisLeft.getAxisMaximum();
        }
        if (high <= low) {
            high = low + 1f;
        }
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        return bottom - (y - low) / (high - low) * (bottom - top);
    }
}
