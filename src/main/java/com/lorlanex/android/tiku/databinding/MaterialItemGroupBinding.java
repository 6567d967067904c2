/*
 * Binds the material_item_group layout. inflate builds the view tree and passes its root to bind.
 * bind looks up five child views by ID in a fixed order and stops at the first one it cannot find.
 * A layout lacking any of them therefore fails with a NullPointerException that names the missing
 * view, and otherwise the root is wrapped in a binding that callers reach through getRoot.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;

public final class MaterialItemGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MaterialItemGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull ImageView cover, @NonNull TextView free, @NonNull TextView status,
      @NonNull TextView title) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflated root gets layout params that fit it, but attaching
    // stays false here. Passing true would make the inflater return the parent instead of the new
    // root, and bind needs the new root.
    View root = inflater.inflate(R.layout.material_item_group, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialItemGroupBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // A failed lookup breaks out of this block to the throw below, so missingId names the first
    // absent view. For example, with count present and cover absent, the message ends in "cover".
    missing: {
      missingId = "count";
      TextView count = rootView.findViewById(R.id.count);
      if (count == null) {
        break missing;
      }

      missingId = "cover";
      ImageView cover = rootView.findViewById(R.id.cover);
      if (cover == null) {
        break missing;
      }

      missingId = "free";
      TextView free = rootView.findViewById(R.id.free);
      if (free == null) {
        break missing;
      }

      missingId = "status";
      TextView status = rootView.findViewById(R.id.status);
      if (status == null) {
        break missing;
      }

      missingId = "title";
      TextView title = rootView.findViewById(butterknife.R.id.title);
      if (title == null) {
        break missing;
      }

      // Reached only when all five lookups succeed; the layout root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new MaterialItemGroupBinding((ConstraintLayout) rootView, count, cover, free, status,
          title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
