/*
 * Builds a long-duration toast whose custom view shows a title above a message. Callers can use
 * showToast to create and show one in a single call.
 */
package com.lorlanex.android.tiku.ui.material.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tiku.health.R;

public class MaterialToast extends Toast {

    public MaterialToast(Context context, CharSequence title, CharSequence message) {
        super(context);
        // Inflated with no parent, because a toast view is not attached to any parent here.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.material_layout_toast, null);

        TextView titleView = view.findViewById(R.id.title);
        TextView messageView = view.findViewById(R.id.message);
        messageView.setText(message);
        titleView.setText(title);

        setDuration(Toast.LENGTH_LONG);
        setView(view);
    }

    public static void showToast(Context context, CharSequence title, CharSequence message) {
        new MaterialToast(context, title, message).show();
    }
}
