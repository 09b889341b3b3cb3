// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * One plain bar per entry, from 0 to its value, in its data set's colour; a tap selects the bar
 * whose column (its width, the full height) holds the touch. The other settings are kept only.
 */
public class BarChart extends AxisChart<BarData> {

    private final Paint barPaint = new Paint();
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawGridBackground = true;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2;
        float xLow = data.getXMin() - half;
        float xHigh = data.getXMax() + half;
        float base = screenY(data, 0f);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet dataSet = data.getDataSetByIndex(s);
            List<BarEntry> values = dataSet.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry entry = values.get(i);
                float top = screenY(data, entry.getY());
                barPaint.setColor(dataSet.getColor(i));
                canvas.drawRect(screenX(entry.getX() - half, xLow, xHigh), Math.min(top, base),
                        screenX(entry.getX() + half, xLow, xHigh), Math.max(top, base), barPaint);
            }
        }
    }

    @Override
    protected int[] entryAt(BarData data, float x, float y) {
        float half = data.getBarWidth() / 2;
        float xLow = data.getXMin() - half;
        float xHigh = data.getXMax() + half;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            List<BarEntry> values = data.getDataSetByIndex(s).getValues();
            for (int i = 0; i < values.size(); i++) {
                float entryX = values.get(i).getX();
                if (x >= screenX(entryX - half, xLow, xHigh) && x <= screenX(entryX + half, xLow, xHigh)) {
                    return new int[] {s, i};
                }
            }
        }
        return null;
    }
}
