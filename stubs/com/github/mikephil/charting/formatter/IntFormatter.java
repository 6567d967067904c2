/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries):
 * only the members the report charts call; the chart draws its data itself (see LineChart).
 */
package com.github.mikephil.charting.formatter;

/** Shows a value as a whole number, e.g. 12.6 as "13". */
public class IntFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
