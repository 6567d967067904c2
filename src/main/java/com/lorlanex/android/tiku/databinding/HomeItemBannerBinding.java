/*
 * Binds the home_item_banner layout to typed fields: a FrameLayout root with an
 * EffectLinePageIndicator and a LoopViewPager. Only the three-argument inflate exists here. Its
 * parent may be null unless attachToParent is true, and it passes the inflated root to bind. bind
 * looks up the indicator first and the pager second, and throws naming the first one that is
 * missing.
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
import com.lorlanex.android.platform.widgets.viewpager.LoopViewPager;
import com.lorlanex.android.platform.widgets.viewpager.indicator.EffectLinePageIndicator;

public final class HomeItemBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EffectLinePageIndicator indicator;

  @NonNull
  public final LoopViewPager pager;

  private HomeItemBannerBinding(@NonNull FrameLayout rootView,
      @NonNull EffectLinePageIndicator indicator, @NonNull LoopViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return this layout's root rather than parent, while still giving
    // the root LayoutParams for parent when one is passed.
    View root = inflater.inflate(R.layout.home_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its name first, so the first missing view is the one reported.
    String missingId;
    missingId: {
      missingId = "indicator";
      EffectLinePageIndicator indicator = rootView.findViewById(R.id.indicator);
      if (indicator == null) {
        break missingId;
      }

      // The reported name follows the layout id viewPager, not the field name pager, so an error
      // mentioning viewPager refers to this field.
      missingId = "viewPager";
      LoopViewPager pager = rootView.findViewById(R.id.viewPager);
      if (pager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new HomeItemBannerBinding((FrameLayout) rootView, indicator, pager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
