/*
 * Binds the views of a goods item layout. inflate creates the layout and hands its root to bind,
 * which looks up each required child by id and fails on the first one it cannot find. Six text
 * views are exposed as fields. The divider must be present but is not kept.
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

/**
 * A view binding class for the layout <code>active_item_question_box_goods.xml</code>.
 */
public final class ActiveItemQuestionBoxGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView active;

  @NonNull
  public final TextView activityDesc;

  @NonNull
  public final TextView discountPrice;

  @NonNull
  public final TextView oriPrice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  /**
   * divider is passed in only because bind requires it to exist; no field holds it.
   */
  private ActiveItemQuestionBoxGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView active, @NonNull TextView activityDesc, @NonNull TextView discountPrice,
      @NonNull View divider, @NonNull TextView oriPrice, @NonNull TextView title,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.active = active;
    this.activityDesc = activityDesc;
    this.discountPrice = discountPrice;
    this.oriPrice = oriPrice;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveItemQuestionBoxGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent's layout params still apply while adding
    // stays explicit. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.active_item_question_box_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveItemQuestionBoxGoodsBinding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block: any break skips the constructor call and falls through to the throw, with
    // missingId naming the view that was absent.
    missingId: {
      missingId = "active";
      TextView active = rootView.findViewById(R.id.active);
      if (active == null) {
        break missingId;
      }

      missingId = "activityDesc";
      TextView activityDesc = rootView.findViewById(R.id.activity_desc);
      if (activityDesc == null) {
        break missingId;
      }

      missingId = "discountPrice";
      TextView discountPrice = rootView.findViewById(R.id.discount_price);
      if (discountPrice == null) {
        break missingId;
      }

      missingId = "divider";
      View divider = rootView.findViewById(R.id.divider);
      if (divider == null) {
        break missingId;
      }

      missingId = "oriPrice";
      TextView oriPrice = rootView.findViewById(R.id.ori_price);
      if (oriPrice == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "type";
      TextView type = rootView.findViewById(R.id.type);
      if (type == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ActiveItemQuestionBoxGoodsBinding((ConstraintLayout) rootView, active,
          activityDesc, discountPrice, divider, oriPrice, title, type);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
