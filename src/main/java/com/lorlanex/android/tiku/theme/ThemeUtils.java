package com.lorlanex.android.tiku.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Applies the current theme to a view tree: every {@link IThemable} view in it re-colours itself.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isThemeEnabled(Context context) {
        return context != null && !BaseThemeConfig.getInstance().isThemeDisabled(context);
    }

    /** Walks the tree from {@code root}, parents before children. */
    public static void applyTheme(Activity activity, View root) {
        if (root == null || !isThemeEnabled(activity)) {
            return;
        }
        applyTree(root);
    }

    /** Applies the theme to the dialog's window content. */
    public static void applyDialogTheme(Activity activity, Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            applyTheme(activity, dialog.getWindow().getDecorView());
        }
    }

    private static void applyTree(View view) {
        if (view instanceof IThemable) {
            IThemable themable = (IThemable) view;
            if (themable.isThemeEnable()) {
                themable.applyTheme();
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTree(group.getChildAt(i));
            }
        }
    }
}
