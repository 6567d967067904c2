package com.lorlanex.android.tiku.theme;

/**
 * A screen or view that follows the day/night theme: it re-colours itself in {@link #applyTheme()}
 * through its {@link ThemePlugin}.
 */
public interface IThemable {

    void applyTheme();

    boolean isThemeEnable();

    ThemePlugin getThemePlugin();
}
