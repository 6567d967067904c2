package com.lorlanex.android.platform.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlanex.android.platform.R;

/**
 * The app's one modal loading dialog (a spinner and "loading" text). Only one shows at a time:
 * showing it for another screen first closes the one already open.
 */
public final class ProgressDialogUtil {

    private static Dialog dialog;

    private ProgressDialogUtil() {
    }

    /** Shows the loading dialog over the activity {@code context} belongs to. */
    public static void show(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing() && findActivity(dialog.getContext()) == activity) {
                return;
            }
            dismiss();
        }
        Dialog d = new Dialog(activity);
        d.setCancelable(false);
        d.setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dp2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(activity);
        text.setText(R.string.platform_loading);
        layout.addView(text);
        d.setContentView(layout);
        dialog = d;
        d.show();
    }

    /** Closes the loading dialog if one is open. */
    public static void dismiss() {
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            Activity owner = findActivity(d.getContext());
            if (owner == null || !owner.isDestroyed()) {
                d.dismiss();
            }
        }
    }

    /** Closes the loading dialog only when it belongs to {@code activity}. */
    public static void dismiss(Activity activity) {
        if (dialog != null && findActivity(dialog.getContext()) == activity) {
            dismiss();
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
