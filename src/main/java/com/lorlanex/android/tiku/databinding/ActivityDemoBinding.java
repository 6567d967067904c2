/*
 * Binds a demo layout with an address text field and a button. Both must exist before they are
 * exposed as fields. inflate creates the layout and passes its root to bind, which throws on the
 * first view it cannot find.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

/**
 * A view binding class for the layout <code>activity_demo.xml</code>.
 */
public final class ActivityDemoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText address;

  @NonNull
  public final Button openBrowseButton;

  private ActivityDemoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText address,
      @NonNull Button openBrowseButton) {
    this.rootView = rootView;
    this.address = address;
    this.openBrowseButton = openBrowseButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    // attachToParent set to true requires a non-null parent, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    String missingId;
    // The address field is checked first; if both views are missing, only "address" is reported.
    missingId: {
      missingId = "address";
      EditText address = rootView.findViewById(R.id.address);
      if (address == null) {
        break missingId;
      }

      // The error message uses btnOpenBrowse, which matches the id btn_open_browse rather than the
      // field name openBrowseButton.
      missingId = "btnOpenBrowse";
      Button openBrowseButton = rootView.findViewById(R.id.btn_open_browse);
      if (openBrowseButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ActivityDemoBinding((ConstraintLayout) rootView, address, openBrowseButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
