package com.lorlanex.android.tiku.theme;

import android.content.Context;

import com.android.tiku.health.R;

/**
 * Whether this build offers the day/night theme at all, set by the boolean resource
 * {@code tiku_theme_enabled}.
 */
public final class BaseThemeConfig {

    private static final BaseThemeConfig INSTANCE = new BaseThemeConfig();

    private BaseThemeConfig() {
    }

    public static BaseThemeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isThemeDisabled(Context context) {
        return !context.getResources().getBoolean(R.bool.tiku_theme_enabled);
    }
}
