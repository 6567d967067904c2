/*
 * Inflates one layout resource whose root is a LinearLayout and exposes its tv_text child as a
 * typed TextView field. Both inflate overloads end in bind, and bind can also be called directly
 * on a view that is already inflated. The child is looked up once and kept, along with the root,
 * in final fields.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lorlanex.android.tiku.R;

public final class HealthcnHxPluginUiHealthZqdeuv21ActivityUrtyag6Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvText;

    private HealthcnHxPluginUiHealthZqdeuv21ActivityUrtyag6Binding(@NonNull LinearLayout rootView,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthcnHxPluginUiHealthZqdeuv21ActivityUrtyag6Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthcnHxPluginUiHealthZqdeuv21ActivityUrtyag6Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets it supply layout parameters while false defers attaching, so the
        // branch below adds the view at most once; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.healthcn_hx_plugin_ui_health_zqdeuv21_activity_urtyag6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthcnHxPluginUiHealthZqdeuv21ActivityUrtyag6Binding bind(@NonNull View rootView) {

        TextView tvText = rootView.findViewById(R.id.tv_text);
        if (tvText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvText"));
        }

        // The cast assumes the layout root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new HealthcnHxPluginUiHealthZqdeuv21ActivityUrtyag6Binding((LinearLayout) rootView, tvText);
    }
}
