/*
 * Binds the mock_item_area_edit layout and exposes its single tv_area text view next to the
 * ConstraintLayout root. inflate builds the tree and defers to bind, which throws a
 * NullPointerException naming tvArea if that view is absent.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class MockItemAreaEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvArea;

  private MockItemAreaEditBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvArea) {
    this.rootView = rootView;
    this.tvArea = tvArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemAreaEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than passed to the inflater. Passing true
    // would make inflate return the parent, not this layout's root.
    View root = inflater.inflate(R.layout.mock_item_area_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemAreaEditBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    missing: {
      missingId = "tvArea";
      TextView tvArea = rootView.findViewById(R.id.tv_area);
      if (tvArea == null) {
        break missing;
      }

      // The root must be a ConstraintLayout, or this cast fails with ClassCastException.
      return new MockItemAreaEditBinding((ConstraintLayout) rootView, tvArea);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
