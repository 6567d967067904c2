/*
 * Holds typed references to the views of the home_item_feature_group layout: a RecyclerView and a
 * RecyclerViewHorizontalIndicator under a ConstraintLayout root. inflate builds the layout and
 * hands the new root to bind. bind looks up each child by id and either builds the holder or
 * throws, naming the first view it could not find. Callers then reach the two views through the
 * public fields and the root through getRoot.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.widgets.RecyclerViewHorizontalIndicator;

public final class HomeItemFeatureGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final RecyclerViewHorizontalIndicator recyclerViewIndicator;

  private HomeItemFeatureGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycleView,
      @NonNull RecyclerViewHorizontalIndicator recyclerViewIndicator) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.recyclerViewIndicator = recyclerViewIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemFeatureGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new view rather than parent, so bind receives this
    // layout's own root; parent still supplies the layout params.
    View root = inflater.inflate(R.layout.home_item_feature_group, parent, false);
    if (attachToParent) {
      // A null parent is only allowed when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemFeatureGroupBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingId;
      }

      missingId = "recyclerViewIndicator";
      RecyclerViewHorizontalIndicator recyclerViewIndicator =
          rootView.findViewById(R.id.recycler_view_indicator);
      if (recyclerViewIndicator == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new HomeItemFeatureGroupBinding((ConstraintLayout) rootView, recycleView,
          recyclerViewIndicator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
