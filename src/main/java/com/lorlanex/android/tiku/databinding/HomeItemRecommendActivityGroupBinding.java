/*
 * Binds the home_item_recommend_activity_group layout, a FrameLayout root wrapping one
 * RecyclerView, to a holder that exposes that list. inflate creates the view and passes it to
 * bind. bind looks up the list by the id recycleView and throws if it is absent.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class HomeItemRecommendActivityGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  private HomeItemRecommendActivityGroupBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemRecommendActivityGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the inflated FrameLayout itself, which bind casts;
    // parent only provides the layout params here.
    View root = inflater.inflate(R.layout.home_item_recommend_activity_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemRecommendActivityGroupBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "recycleView";
      RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new HomeItemRecommendActivityGroupBinding((FrameLayout) rootView, recycleView);
    }
    // The only possible message here is "Missing required view with ID: recycleView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
