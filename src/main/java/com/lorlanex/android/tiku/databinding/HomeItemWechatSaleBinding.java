/*
 * Binds the home_item_wechat_sale layout, a FrameLayout root holding a WechatSaleCountDownLayout.
 * bind insists that the countdown view exists under the id wechat_sale_layout. The constructor
 * keeps only the root, so the holder exposes just getRoot.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.health.R;
import com.lorlanex.android.wechatsale.widget.WechatSaleCountDownLayout;

public final class HomeItemWechatSaleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private HomeItemWechatSaleBinding(@NonNull FrameLayout rootView,
      @NonNull WechatSaleCountDownLayout wechatSaleLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemWechatSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the FrameLayout itself rather than parent, because attachToRoot is false.
    View root = inflater.inflate(R.layout.home_item_wechat_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemWechatSaleBinding bind(@NonNull View rootView) {
    // Each lookup records the name reported if its view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "wechatSaleLayout";
      WechatSaleCountDownLayout wechatSaleLayout =
          rootView.findViewById(R.id.wechat_sale_layout);
      // A missing countdown view stops bind with "Missing required view with ID:
      // wechatSaleLayout".
      if (wechatSaleLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new HomeItemWechatSaleBinding((FrameLayout) rootView, wechatSaleLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
