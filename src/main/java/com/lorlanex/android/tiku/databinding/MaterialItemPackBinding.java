/*
 * Binds the material_item_pack layout to typed fields for its category name, cover image and
 * title. inflate creates the tree from the layout resource and hands its root to bind. bind finds
 * the three children by ID in a fixed order and builds the binding only if all are present. The
 * fields are final and set once in the constructor, so a binding keeps the views found when it was
 * bound.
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

public final class MaterialItemPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView title;

  private MaterialItemPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryName, @NonNull ImageView cover, @NonNull TextView title) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialItemPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as this layout's root, while the parent still
    // shapes its layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.material_item_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialItemPackBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // A null lookup jumps to the throw with missingId already set. If category_name resolves but
    // cover does not, the error reads "Missing required view with ID: cover", and title is never
    // searched.
    missing: {
      missingId = "categoryName";
      TextView categoryName = rootView.findViewById(R.id.category_name);
      if (categoryName == null) {
        break missing;
      }

      missingId = "cover";
      ImageView cover = rootView.findViewById(R.id.cover);
      if (cover == null) {
        break missing;
      }

      missingId = "title";
      TextView title = rootView.findViewById(butterknife.R.id.title);
      if (title == null) {
        break missing;
      }

      // The cast holds only if the layout root is a ConstraintLayout.
      return new MaterialItemPackBinding((ConstraintLayout) rootView, categoryName, cover, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
