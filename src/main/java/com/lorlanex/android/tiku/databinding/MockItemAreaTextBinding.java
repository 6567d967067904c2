/*
 * Binds the mock_item_area_text layout, whose root is itself a TextView. bind searches that root
 * for the text ID and keeps both references, throwing a NullPointerException naming "text" if the
 * search finds nothing.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class MockItemAreaTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private MockItemAreaTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemAreaTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; passing false keeps the returned view as the TextView
    // root.
    View root = inflater.inflate(R.layout.mock_item_area_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemAreaTextBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    missing: {
      missingId = "text";
      // A plain TextView has no children, so findViewById can match only the view itself. This
      // lookup succeeds when the root carries this ID, and text then refers to the same view as
      // rootView.
      TextView text = rootView.findViewById(butterknife.R.id.text);
      if (text == null) {
        break missing;
      }

      // The root must be a TextView, otherwise this cast throws ClassCastException.
      return new MockItemAreaTextBinding((TextView) rootView, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
