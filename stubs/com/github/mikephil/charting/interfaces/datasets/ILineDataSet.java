/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries):
 * only the members the report charts call; the chart draws its data itself (see LineChart).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A data set a line chart draws. */
public interface ILineDataSet {
    List<Entry> getValues();

    float getYMin();

    float getYMax();
}
