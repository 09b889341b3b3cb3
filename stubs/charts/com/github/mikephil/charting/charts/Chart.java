// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A view that keeps its data, description and legend, draws the data plainly and, on a tap, tells
 * its OnChartValueSelectedListener the entry under the touch, or that there is none.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private T data;
    private OnChartValueSelectedListener selectedListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        descriptionPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** Redraws the data; call it after the data's notifyDataChanged(). */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /** Draws the entries of the data. */
    protected abstract void drawData(Canvas canvas, T data);

    /** The {data set index, entry index} of the entry under the point, or null. */
    protected abstract int[] entryAt(T data, float x, float y);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            drawData(canvas, data);
        }
        String text = description.getText();
        if (description.isEnabled() && text != null && !text.isEmpty()) {
            descriptionPaint.setTextSize(dp(description.getTextSize()));
            canvas.drawText(text, getWidth() - getPaddingRight() - dp(4),
                    getHeight() - getPaddingBottom() - dp(4), descriptionPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || selectedListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int[] found = entryAt(data, event.getX(), event.getY());
            if (found == null) {
                selectedListener.onNothingSelected();
            } else {
                Entry entry = data.getDataSetByIndex(found[0]).getValues().get(found[1]);
                selectedListener.onValueSelected(entry,
                        new Highlight(entry.getX(), entry.getY(), found[0]));
            }
            performClick();
        }
        return true;
    }
}
