/*
 * Binds the mock_item_goods layout to text views for a bought count, a buy control, an original
 * price, a sale price and a title, under a ConstraintLayout root. inflate builds the tree and
 * hands the root to bind. bind performs six ID lookups in a fixed order, including one for the
 * section title, and builds the binding only if every one succeeds. Otherwise it throws a
 * NullPointerException naming the first view it could not find.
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

public final class MockItemGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView boughtCount;

  /**
   * Typed as TextView, so a view of any TextView subclass with the btn_buy ID, such as a Button,
   * satisfies the lookup.
   */
  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView salePrice;

  @NonNull
  public final TextView title;

  private MockItemGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView boughtCount, @NonNull TextView btnBuy, @NonNull TextView originalPrice,
      @NonNull TextView salePrice, @NonNull TextView sectionTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.boughtCount = boughtCount;
    this.btnBuy = btnBuy;
    this.originalPrice = originalPrice;
    this.salePrice = salePrice;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view, so bind receives this layout's root and
    // not the parent.
    View root = inflater.inflate(R.layout.mock_item_goods, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemGoodsBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported if it is missing.
    String missingId;
    // Lookups stop at the first null. With bought_count, btn_buy and original_price present but
    // sale_price missing, the message ends in "salePrice", and section_title and title are never
    // searched.
    missing: {
      missingId = "boughtCount";
      TextView boughtCount = rootView.findViewById(R.id.bought_count);
      if (boughtCount == null) {
        break missing;
      }

      missingId = "btnBuy";
      TextView btnBuy = rootView.findViewById(R.id.btn_buy);
      if (btnBuy == null) {
        break missing;
      }

      missingId = "originalPrice";
      TextView originalPrice = rootView.findViewById(R.id.original_price);
      if (originalPrice == null) {
        break missing;
      }

      missingId = "salePrice";
      TextView salePrice = rootView.findViewById(R.id.sale_price);
      if (salePrice == null) {
        break missing;
      }

      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(R.id.section_title);
      if (sectionTitle == null) {
        break missing;
      }

      missingId = "title";
      TextView title = rootView.findViewById(butterknife.R.id.title);
      if (title == null) {
        break missing;
      }

      // Reached only after all six lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new MockItemGoodsBinding((ConstraintLayout) rootView, boughtCount, btnBuy,
          originalPrice, salePrice, sectionTitle, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
