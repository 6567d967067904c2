package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Two-button confirmation dialogs. The button actions are either plain runnables (null for a
 * button that only closes the dialog) or the platform's click listeners.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              String okText, String cancelText,
                                              final Runnable onOk, final Runnable onCancel) {
        return showAlertDialog(context, title, message,
                okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onOk != null) {
                            onOk.run();
                        }
                    }
                },
                cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onCancel != null) {
                            onCancel.run();
                        }
                    }
                });
    }

    public static AlertDialog showAlertDialog(Context context, String title, String message,
                                              String okText, DialogInterface.OnClickListener okListener,
                                              String cancelText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .create();
        dialog.show();
        return dialog;
    }
}
