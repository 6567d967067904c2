/*
 * ButterKnife view binding for BaseCollectionActivity. The constructor finds the header and pager
 * by id in source and assigns them to the target's fields. unbind nulls those fields and drops the
 * target.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;

public class BaseCollectionActivity_ViewBinding implements Unbinder {
  private BaseCollectionActivity target;

  public BaseCollectionActivity_ViewBinding(BaseCollectionActivity target, View source) {
    this.target = target;

    target.headerSolution = Utils.findRequiredViewAsType(source, R.id.header_solution, "field 'headerSolution'", CollectionHeader.class);
    target.vpSolution = Utils.findRequiredViewAsType(source, R.id.vp_solution, "field 'vpSolution'", ViewPager.class);
  }

  @Override
  public void unbind() {
    BaseCollectionActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerSolution = null;
    target.vpSolution = null;
  }
}
