// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * One plain slice per entry, sized by its value and in its colour, clockwise from the top, with
 * the hole (a share of the radius, in percent) and the centre text drawn over them; a tap selects
 * the slice under it. Rotation, percent values and slice text are kept only.
 */
public class PieChart extends Chart<PieData> {

    private static final float START_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawSliceText = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    /**
     * Only stored: the pie never turns, unlike MPAndroidChart, where this lets a drag rotate the
     * chart.
     */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * Only stored here; in MPAndroidChart it shows the slice values as percentages of the total,
     * but this stub draws no values at all.
     */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /**
     * Entry labels are never drawn here, while MPAndroidChart draws them on the slices unless this
     * is set false.
     */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        float radius = radius();
        float centerX = centerX();
        float centerY = centerY();
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float total = total(data);
        float angle = START_ANGLE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            PieDataSet dataSet = data.getDataSetByIndex(s);
            List<PieEntry> values = dataSet.getValues();
            for (int i = 0; i < values.size() && total > 0; i++) {
                float sweep = Math.abs(values.get(i).getY()) / total * 360f;
                paint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, paint);
                angle += sweep;
            }
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);
        }
        if (centerText != null && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(centerTextSize));
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = centerY - lineHeight * (lines.length - 1) / 2 + paint.getTextSize() / 3;
            for (String line : lines) {
                canvas.drawText(line, centerX, y, paint);
                y += lineHeight;
            }
        }
    }

    @Override
    protected int[] entryAt(PieData data, float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = radius();
        float total = total(data);
        if (distance > radius || (drawHole && distance < radius * holeRadius / 100f) || total <= 0) {
            return null;
        }
        double touchAngle = (Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720) % 360;
        float angle = 0f;
        int[] last = null;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            List<PieEntry> values = data.getDataSetByIndex(s).getValues();
            for (int i = 0; i < values.size(); i++) {
                angle += Math.abs(values.get(i).getY()) / total * 360f;
                last = new int[] {s, i};
                if (touchAngle < angle) {
                    return last;
                }
            }
        }
        // Rounding can leave the sum of the sweeps a hair short of 360: that belongs to the last.
        return last;
    }

    private float total(PieData data) {
        float total = 0f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (PieEntry entry : data.getDataSetByIndex(s).getValues()) {
                total += Math.abs(entry.getY());
            }
        }
        return total;
    }

    private float radius() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(width, height) / 2);
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }
}
