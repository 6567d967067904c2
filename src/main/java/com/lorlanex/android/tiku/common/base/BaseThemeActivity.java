/*
 * Activity base that restyles its window decor view through ThemeUtils whenever the theme is
 * refreshed or a CHANGETHEME message arrives. It registers with EventBus in onCreate and
 * unregisters in onDestroy, so messages reach it only between those two calls. Every theme
 * application is skipped while BaseThemeConfig reports theming disabled for this activity.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;

import com.lorlanex.android.tiku.common.message.ThemeMessage;
import com.lorlanex.android.tiku.theme.BaseThemeConfig;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;

import de.greenrobot.event.EventBus;

public class BaseThemeActivity extends BasePermissionivity implements IThemable {
    @Override
    protected void refreshTheme(boolean themeChanged) {
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // The enable flag is checked on every call, so turning theming off stops later refreshes
        // and CHANGETHEME messages from restyling the views.
        if (!isThemeEnable()) {
            return;
        }
        ThemeUtils.applyTheme(this, getWindow().getDecorView());
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return !BaseThemeConfig.getInstance().isThemeDisabled(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate lets EventBus deliver ThemeMessage to onEventMainThread
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ThemeMessage message) {
        // Only CHANGETHEME triggers a re-theme; other message types are ignored.
        switch (message.type) {
            case CHANGETHEME:
                applyTheme();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
