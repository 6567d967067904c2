/*
 * Binds the course layout, whose root is a LinearLayout. bind requires a container and a title bar
 * under that root and throws naming the first one absent, in that order. The finished binding
 * exposes only the root through getRoot.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityMyCourseBinding implements ViewBinding {
  /**
   * Returned by getRoot; it must be a LinearLayout because bind casts the passed view to one.
   */
  @NonNull
  private final LinearLayout rootView;

  private ActivityMyCourseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView below needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All id checks happen in bind, so a layout without container or title_bar fails here rather
    // than later.
    return bind(root);
  }

  @NonNull
  public static ActivityMyCourseBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.container;
      missingId = "container";
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The title bar id comes from another R class than container, so the layout must use that
      // id.
      id = com.fenqile.fql_pay.R.id.title_bar;
      missingId = "titleBar";
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached when both views are found; the cast fails if the layout's root is not a
      // LinearLayout.
      return new ActivityMyCourseBinding((LinearLayout) rootView, container, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
