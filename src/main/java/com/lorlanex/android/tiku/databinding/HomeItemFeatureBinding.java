/*
 * Binds the home_item_feature layout to typed fields: a FrameLayout root holding two TextViews.
 * inflate takes a parent that may be null unless attachToParent is true, and passes the root to
 * bind. bind looks up newMark and then text, and throws naming the first one that is missing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class HomeItemFeatureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView newMark;

  @NonNull
  public final TextView text;

  private HomeItemFeatureBinding(@NonNull FrameLayout rootView, @NonNull TextView newMark,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.newMark = newMark;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root rather than parent, which bind needs as
    // the view to search and cast.
    View root = inflater.inflate(R.layout.home_item_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemFeatureBinding bind(@NonNull View rootView) {
    // Each lookup records its name first, so the first missing view is the one reported.
    String missingId;
    missingId: {
      missingId = "newMark";
      TextView newMark = rootView.findViewById(R.id.new_mark);
      if (newMark == null) {
        break missingId;
      }

      missingId = "text";
      // Resolved through butterknife.R.id.text, not the app's own R class that the newMark lookup
      // uses.
      TextView text = rootView.findViewById(butterknife.R.id.text);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new HomeItemFeatureBinding((FrameLayout) rootView, newMark, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
