/*
 * Binds the material_item_document layout to typed fields: a FrameLayout root containing a
 * SwipeLayout, a check box, text views, an icon and a divider. inflate creates the tree, and bind
 * checks eight ids in a fixed order, throwing on the first absent one. The holder then keeps six
 * of those views plus the root, leaving out divider and icon.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.daimajia.swipe.SwipeLayout;

public final class MaterialItemDocumentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView downloadSee;

  @NonNull
  public final TextView size;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView title;

  /**
   * Accepts divider and icon so that bind can pass every checked view through, but assigns no
   * field for either.
   */
  private MaterialItemDocumentBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox,
      @NonNull TextView delete, @NonNull View divider, @NonNull TextView downloadSee,
      @NonNull ImageView icon, @NonNull TextView size, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.delete = delete;
    this.downloadSee = downloadSee;
    this.size = size;
    this.swipeLayout = swipeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns this layout's FrameLayout, so bind can cast it; parent
    // only contributes the layout params.
    View root = inflater.inflate(R.layout.material_item_document, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialItemDocumentBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "checkBox";
      // Ids are matched anywhere in the subtree of rootView. Here the resource name checkBox
      // equals the reported name, while swipe_layout and download_see are reported in camel case.
      CheckBox checkBox = rootView.findViewById(R.id.checkBox);
      if (checkBox == null) {
        break missingId;
      }

      missingId = "delete";
      TextView delete = rootView.findViewById(R.id.delete);
      if (delete == null) {
        break missingId;
      }

      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "downloadSee";
      TextView downloadSee = rootView.findViewById(R.id.download_see);
      if (downloadSee == null) {
        break missingId;
      }

      missingId = "icon";
      ImageView icon = rootView.findViewById(R.id.icon);
      if (icon == null) {
        break missingId;
      }

      missingId = "size";
      TextView size = rootView.findViewById(R.id.size);
      if (size == null) {
        break missingId;
      }

      missingId = "swipeLayout";
      // The SwipeLayout is checked after the views listed before it, so if both delete and
      // swipe_layout are absent, the message names delete.
      SwipeLayout swipeLayout = rootView.findViewById(R.id.swipe_layout);
      if (swipeLayout == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires a FrameLayout root.
      return new MaterialItemDocumentBinding((FrameLayout) rootView, checkBox, delete, divider,
          downloadSee, icon, size, swipeLayout, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
