/*
 * Inflates and binds the activity_material_package_detail layout. bind requires six views under a
 * ConstraintLayout root and fails with the first missing name. The resulting instance exposes five
 * of them plus the root. inflate always funnels into bind, attaching to the parent first only when
 * asked.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.TitleBar;

public final class ActivityMaterialPackageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView download;

  /**
   * A ConstraintLayout Group, so changing its visibility changes every view it references
   * together, for example toggling the option controls as one block.
   */
  @NonNull
  public final Group gOption;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final TitleBar titleBar;

  /**
   * optionDivider is required by bind but not stored, so removing option_divider from the layout
   * makes binding fail even though no field refers to it.
   */
  private ActivityMaterialPackageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView download, @NonNull Group gOption, @NonNull View optionDivider,
      @NonNull RecyclerView recycleView, @NonNull TextView selectAll,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.download = download;
    this.gOption = gOption;
    this.recycleView = recycleView;
    this.selectAll = selectAll;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialPackageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityMaterialPackageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_material_package_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialPackageDetailBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing one can be reported.
    String missingId;
    // Lookups run in order and the first null breaks to the throw. For example, if download and
    // gOption exist but option_divider does not, the message ends with "optionDivider" and the
    // later lookups are skipped.
    missingId: {
      missingId = "download";
      TextView download = (TextView) rootView.findViewById(R.id.download);
      if (download == null) {
        break missingId;
      }

      missingId = "gOption";
      Group gOption = (Group) rootView.findViewById(R.id.g_option);
      if (gOption == null) {
        break missingId;
      }

      missingId = "optionDivider";
      View optionDivider = rootView.findViewById(R.id.option_divider);
      if (optionDivider == null) {
        break missingId;
      }

      missingId = "recycleView";
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(R.id.recycleView);
      if (recycleView == null) {
        break missingId;
      }

      missingId = "selectAll";
      TextView selectAll = (TextView) rootView.findViewById(R.id.select_all);
      if (selectAll == null) {
        break missingId;
      }

      missingId = "titleBar";
      TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
      if (titleBar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and is only reached once all six
      // views are found.
      return new ActivityMaterialPackageDetailBinding((ConstraintLayout) rootView, download, gOption,
          optionDivider, recycleView, selectAll, titleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
