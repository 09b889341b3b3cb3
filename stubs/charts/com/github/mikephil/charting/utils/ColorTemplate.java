// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.utils;

/** Colour lists for data sets. */
public final class ColorTemplate {

    /** Five bright colours. */
    public static final int[] JOYFUL_COLORS = {
            0xffe8505b, 0xfff9a03f, 0xfff6d155, 0xff5bb381, 0xff3d9bd1
    };

    private ColorTemplate() {
    }
}
