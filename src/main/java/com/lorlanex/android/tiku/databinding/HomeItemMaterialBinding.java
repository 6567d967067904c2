/*
 * Binds the home_item_material layout, whose ConstraintLayout root holds a section title, a "more"
 * text view and an included material group. bind finds the root of the included group by id and
 * binds it through MaterialItemGroupBinding before it checks the two text views. It then builds
 * the holder. The nested binding is passed to the constructor but not kept, so only more and
 * sectionTitle are exposed.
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

public final class HomeItemMaterialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView more;

  @NonNull
  public final TextView sectionTitle;

  private HomeItemMaterialBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialItemGroupBinding materialGroup, @NonNull TextView more,
      @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.more = more;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other holders, attachToRoot false makes inflate return the new root rather than
    // parent.
    View root = inflater.inflate(R.layout.home_item_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemMaterialBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "materialGroup";
      View materialGroup = rootView.findViewById(R.id.material_group);
      if (materialGroup == null) {
        break missingId;
      }
      // This nested bind runs before more and sectionTitle are looked up, so if it throws, bind
      // ends before those checks.
      MaterialItemGroupBinding binding_materialGroup = MaterialItemGroupBinding.bind(materialGroup);

      missingId = "more";
      TextView more = rootView.findViewById(R.id.more);
      if (more == null) {
        break missingId;
      }

      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(R.id.section_title);
      if (sectionTitle == null) {
        break missingId;
      }

      return new HomeItemMaterialBinding((ConstraintLayout) rootView, binding_materialGroup, more,
          sectionTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
