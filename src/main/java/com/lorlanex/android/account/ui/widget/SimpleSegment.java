/*
 * An immutable value holding one segment's two colors and its selected flag;
 * SimpleSegmentedBarView picks the fill color from these.
 */
package com.lorlanex.android.account.ui.widget;

/**
 * 不支持文本和标记
 */
public class SimpleSegment {

    private int unselectedColor;
    private int selectedColor;
    private boolean selected;

    /**
     * Colors are int colors as passed to Paint.setColor.
     */
    public SimpleSegment(int unselectedColor, int selectedColor, boolean selected) {
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
        this.selected = selected;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public boolean isSelected() {
        return selected;
    }

}
