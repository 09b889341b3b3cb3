// Stand-in for MPAndroidChart (com.github.mikephil.charting): the library is not served by the
// package registries this project can reach. Written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a chart reads from a data set to draw it. */
public interface IDataSet<T extends Entry> {

    List<T> getValues();

    /** The colour of the entry at the index. */
    int getColor(int index);
}
