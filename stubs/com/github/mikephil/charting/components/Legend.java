/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries):
 * only the members the report charts call; the chart draws its data itself (see LineChart).
 */
package com.github.mikephil.charting.components;

/** The chart's legend (not drawn by this stand-in; its settings are kept). */
public class Legend extends ComponentBase {

    /** Shape of a legend entry. */
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
