/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries):
 * only the members the report charts call; the chart draws its data itself (see LineChart).
 */
package com.github.mikephil.charting.components;

/** The chart's description text (not drawn by this stand-in; only its switch is kept). */
public class Description extends ComponentBase {
}
