/*
 * Inflates a layout with a LinearLayout root and keeps that root and one text view, looked up by
 * ID, in final fields. inflate with only an inflater delegates with a null parent and no
 * attaching. The full inflate inflates, adds the root to the parent if asked, and passes the root
 * to bind. bind returns a complete instance or throws when the view is absent.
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

public final class HealthcnHxPluginUiHealthAcfsxjb35ActivityGzvnmg6Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private HealthcnHxPluginUiHealthAcfsxjb35ActivityGzvnmg6Binding(@NonNull LinearLayout rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthcnHxPluginUiHealthAcfsxjb35ActivityGzvnmg6Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthcnHxPluginUiHealthAcfsxjb35ActivityGzvnmg6Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, which bind needs. Attaching is
    // done by hand on the next lines, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.healthcn_hx_plugin_ui_health_acfsxjb35_activity_gzvnmg6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthcnHxPluginUiHealthAcfsxjb35ActivityGzvnmg6Binding bind(@NonNull View rootView) {
    String missingId;
    // The name is recorded before the lookup, so the break carries "tvText" into the exception
    // message when the text view is absent.
    missingId: {
      missingId = "tvText";
      TextView text = (TextView) rootView.findViewById(R.id.tv_text);
      if (text == null) {
        break missingId;
      }

      return new HealthcnHxPluginUiHealthAcfsxjb35ActivityGzvnmg6Binding((LinearLayout) rootView,
          text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
