/*
 * Binds the home_item_recommend_activity layout, a LinearLayout root with a CircleImageView and a
 * TextView, to typed fields. inflate creates the views, and bind looks up image and then text.
 * bind either throws with the first missing name or returns a holder that exposes both views and
 * the root.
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

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CircleImageView;

public final class HomeItemRecommendActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final TextView text;

  private HomeItemRecommendActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemRecommendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_item_recommend_activity, parent, false);
    if (attachToParent) {
      // The view is attached only after inflation, so parent must be non-null when attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemRecommendActivityBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "image";
      CircleImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      missingId = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root view type makes this cast throw
      // ClassCastException.
      return new HomeItemRecommendActivityBinding((LinearLayout) rootView, image, text);
    }
    // If image is missing, text is never checked and the message ends in "image".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
