/*
 * View binding for BaseCategoryTabFragment: it assigns the fragment's view fields from the
 * inflated view and nulls them once on unbind. The pager, tab layout and add-category icon are
 * required, but the root view is an optional lookup.
 */
package com.lorlanex.android.tiku.common.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.widgets.tablayout.TabLayout;

public class BaseCategoryTabFragment_ViewBinding implements Unbinder {
  private BaseCategoryTabFragment fragment;

  public BaseCategoryTabFragment_ViewBinding(BaseCategoryTabFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    fragment.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    fragment.mIconAddCategory = Utils.findRequiredViewAsType(source, R.id.icon_add_category, "field 'mIconAddCategory'", RelativeLayout.class);
    // A plain findViewById leaves rootView null when the layout has no root_view id. The other
    // three lookups throw in that case.
    fragment.rootView = source.findViewById(R.id.root_view);
  }

  @Override
  public void unbind() {
    // The stored fragment is cleared before its fields, so calling unbind() a second time throws
    // "Bindings already cleared."
    BaseCategoryTabFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mViewPager = null;
    fragment.mTabLayout = null;
    fragment.mIconAddCategory = null;
    fragment.rootView = null;
  }
}
