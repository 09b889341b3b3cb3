// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * One plain dot per entry, in its colour, joined in order by a line in the data set's first
 * colour; a tap selects the entry nearest to it across the chart.
 */
public class LineChart extends AxisChart<LineData> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        float xLow = xLow(data);
        float xHigh = xHigh(data);
        paint.setStrokeWidth(dp(1));
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet dataSet = data.getDataSetByIndex(s);
            List<Entry> values = dataSet.getValues();
            for (int i = 0; i < values.size(); i++) {
                Entry entry = values.get(i);
                float x = screenX(entry.getX(), xLow, xHigh);
                float y = screenY(data, entry.getY());
                if (i > 0) {
                    Entry previous = values.get(i - 1);
                    paint.setColor(dataSet.getColor(0));
                    canvas.drawLine(screenX(previous.getX(), xLow, xHigh),
                            screenY(data, previous.getY()), x, y, paint);
                }
                // Dots take the data set's colour at their index, unlike MPAndroidChart, which
                // draws line circles in the set's separate circle colours.
                paint.setColor(dataSet.getColor(i));
                canvas.drawCircle(x, y, dp(3), paint);
            }
        }
    }

    @Override
    protected int[] entryAt(LineData data, float x, float y) {
        float xLow = xLow(data);
        float xHigh = xHigh(data);
        int[] nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            List<Entry> values = data.getDataSetByIndex(s).getValues();
            for (int i = 0; i < values.size(); i++) {
                float distance = Math.abs(screenX(values.get(i).getX(), xLow, xHigh) - x);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = new int[] {s, i};
                }
            }
        }
        return nearest;
    }

    private static float xLow(LineData data) {
        return data.getXMin() < data.getXMax() ? data.getXMin() : data.getXMin() - 0.5f;
    }

    private static float xHigh(LineData data) {
        return data.getXMin() < data.getXMax() ? data.getXMax() : data.getXMax() + 0.5f;
    }
}
