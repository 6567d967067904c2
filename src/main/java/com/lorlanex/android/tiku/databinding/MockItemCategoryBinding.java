/*
 * Binds the mock_item_category layout to four public views: an action label, a category name, a
 * date-time label and a divider typed only as View. inflate produces the tree and passes its root
 * to bind. bind resolves the four IDs in declaration order and builds the binding only when every
 * lookup returns a view. Otherwise it throws a NullPointerException naming the first absent one.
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

public final class MockItemCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView dateTime;

  /**
   * Typed as plain View, so any view class that carries the divider ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private MockItemCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull TextView categoryName, @NonNull TextView dateTime, @NonNull View divider) {
    this.rootView = rootView;
    this.action = action;
    this.categoryName = categoryName;
    this.dateTime = dateTime;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching, if asked, happens below.
    View root = inflater.inflate(R.layout.mock_item_category, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemCategoryBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Each missing view breaks to the throw with its own name in missingId. For example, action
    // and category_name found but date_time missing gives "Missing required view with ID:
    // dateTime".
    missing: {
      missingId = "action";
      TextView action = rootView.findViewById(R.id.action);
      if (action == null) {
        break missing;
      }

      missingId = "categoryName";
      TextView categoryName = rootView.findViewById(R.id.category_name);
      if (categoryName == null) {
        break missing;
      }

      missingId = "dateTime";
      TextView dateTime = rootView.findViewById(R.id.date_time);
      if (dateTime == null) {
        break missing;
      }

      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missing;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new MockItemCategoryBinding((ConstraintLayout) rootView, action, categoryName,
          dateTime, divider);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
