/*
 * Binds the header, view pager and error page of the collection screen into the activity's fields,
 * each by its resource id. unbind then nulls those fields and drops the target, and a second call
 * throws because the target is already cleared.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.common.ui.question.CollectionHeader;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    target.headerSolution = Utils.findRequiredViewAsType(source, R.id.header_solution, "field 'headerSolution'", CollectionHeader.class);
    target.vpSolution = Utils.findRequiredViewAsType(source, R.id.vp_solution, "field 'vpSolution'", ViewPager.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // Guards against repeated unbind calls; after the first, this binding no longer refers to any
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerSolution = null;
    target.vpSolution = null;
    target.mErrorPage = null;
  }
}
