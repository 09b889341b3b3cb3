// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.components;

/** A chart's legend. Its settings are kept only: the stand-in charts draw no legend. */
public class Legend {

    public enum LegendPosition {
        BELOW_CHART_CENTER
    }

    private boolean enabled = true;
    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private float formSize = 8f;
    private float textSize = 10f;
    private float xEntrySpace = 6f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }
}
