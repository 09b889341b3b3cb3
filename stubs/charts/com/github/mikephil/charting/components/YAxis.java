// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.components;

/** The y axis of a bar or line chart. */
public class YAxis extends AxisBase {
}
