/*
 * Finds eight views of the storage test screen in the source and stores them into the target's
 * fields, and unbind sets the same eight fields back to null. Some field names differ from their
 * ids: btnInsert is bound to R.id.btn and save2list to R.id.save2. The all field's id is taken
 * from the support design library's R class and not the app's.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

// Generated code from Butter Knife. Do not modify!
public class GreenDaoTestActivity$$ViewBinder<T extends GreenDaoTestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must be present in the inflated layout, and each description string names the field
   * it belongs to when a lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn, "field 'btnInsert'");
    target.btnInsert = finder.castView(view, R.id.btn, "field 'btnInsert'");
    view = finder.findRequiredView(source, R.id.save1, "field 'save1'");
    target.save1 = finder.castView(view, R.id.save1, "field 'save1'");
    view = finder.findRequiredView(source, R.id.save2, "field 'save2list'");
    target.save2list = finder.castView(view, R.id.save2, "field 'save2list'");
    // This lookup uses android.support.design.R.id.all, which matches the id used in the
    // activity's @Bind and switch statement.
    view = finder.findRequiredView(source, android.support.design.R.id.all, "field 'all'");
    target.all = finder.castView(view, android.support.design.R.id.all, "field 'all'");
    view = finder.findRequiredView(source, R.id.loadOne, "field 'loadOne'");
    target.loadOne = finder.castView(view, R.id.loadOne, "field 'loadOne'");
    view = finder.findRequiredView(source, R.id.result, "field 'result'");
    target.result = finder.castView(view, R.id.result, "field 'result'");
    view = finder.findRequiredView(source, R.id.deteleAll, "field 'deteleAll'");
    target.deteleAll = finder.castView(view, R.id.deteleAll, "field 'deteleAll'");
    view = finder.findRequiredView(source, R.id.deteleOnly, "field 'deteleOnly'");
    target.deteleOnly = finder.castView(view, R.id.deteleOnly, "field 'deteleOnly'");
  }

  /**
   * Only the target's references are cleared, and they read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.btnInsert = null;
    target.save1 = null;
    target.save2list = null;
    target.all = null;
    target.loadOne = null;
    target.result = null;
    target.deteleAll = null;
    target.deteleOnly = null;
  }
}
