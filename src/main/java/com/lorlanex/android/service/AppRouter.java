package com.lorlanex.android.service;

import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.tiku.ui.home.HomeActivity;

/**
 * Navigation the shared modules ask of the app by name, without knowing its screens.
 */
public final class AppRouter {

    private AppRouter() {
    }

    /**
     * Opens the main screen. With {@code clearTop} the screens above an open main screen are
     * closed, so it comes back as it was; without, a main screen is put on top of the current one.
     */
    public static void startHomeActivity(Context context, boolean clearTop) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }
}
