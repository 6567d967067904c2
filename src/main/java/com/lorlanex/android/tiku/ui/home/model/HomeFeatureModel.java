package com.lorlanex.android.tiku.ui.home.model;

/**
 * One entry of the home feature grid. The icon resource id also names the feature: the home page
 * dispatches a tap by it.
 */
public class HomeFeatureModel {
    private final int iconResId;
    private final String title;
    private final boolean isNew;

    public HomeFeatureModel(int iconResId, String title, boolean isNew) {
        this.iconResId = iconResId;
        this.title = title;
        this.isNew = isNew;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return isNew;
    }
}
