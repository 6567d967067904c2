/*
 * Inflates one layout resource whose root is a LinearLayout and binds its tv_text child to a typed
 * TextView field. Callers use either inflate overload, which delegates to bind, or call bind
 * directly on an existing view. Lookup happens once, and the resulting references stay in final
 * fields.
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

public final class HealthcnHxPluginUiHealthZqdeuv21ActivityUvpwye4Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvText;

    private HealthcnHxPluginUiHealthZqdeuv21ActivityUvpwye4Binding(@NonNull LinearLayout rootView,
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
    public static HealthcnHxPluginUiHealthZqdeuv21ActivityUvpwye4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthcnHxPluginUiHealthZqdeuv21ActivityUvpwye4Binding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout parameters; attaching is left to the branch below,
        // and asking to attach with a null parent throws at addView.
        View root = inflater.inflate(R.layout.healthcn_hx_plugin_ui_health_zqdeuv21_activity_uvpwye4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthcnHxPluginUiHealthZqdeuv21ActivityUvpwye4Binding bind(@NonNull View rootView) {

        TextView tvText = rootView.findViewById(R.id.tv_text);
        if (tvText == null) {
            // A layout without tv_text fails here at bind time, so the public tvText field is
            // never null afterwards.
            throw new NullPointerException("Missing required view with ID: ".concat("tvText"));
        }

        return new HealthcnHxPluginUiHealthZqdeuv21ActivityUvpwye4Binding((LinearLayout) rootView, tvText);
    }
}
