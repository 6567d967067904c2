/*
 * Binds the storage test screen's seven buttons and its result text view to fields of a
 * GreenDaoTestActivity, checking each view's type, and clears them again in unbind. The id btn
 * fills btnInsert and save2 fills save2list, so the field and id names differ for those two. The
 * click handler switches on these same ids.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class GreenDaoTestActivity_ViewBinding implements Unbinder {
  private GreenDaoTestActivity target;

  public GreenDaoTestActivity_ViewBinding(GreenDaoTestActivity target, View source) {
    this.target = target;

    target.btnInsert = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btnInsert'", Button.class);
    target.save1 = Utils.findRequiredViewAsType(source, R.id.save1, "field 'save1'", Button.class);
    target.save2list = Utils.findRequiredViewAsType(source, R.id.save2, "field 'save2list'", Button.class);
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", Button.class);
    target.loadOne = Utils.findRequiredViewAsType(source, R.id.loadOne, "field 'loadOne'", Button.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.deteleAll = Utils.findRequiredViewAsType(source, R.id.deteleAll, "field 'deteleAll'", Button.class);
    target.deteleOnly = Utils.findRequiredViewAsType(source, R.id.deteleOnly, "field 'deteleOnly'", Button.class);
  }

  @Override
  public void unbind() {
    // Keeping the activity in a local lets its fields be nulled after the reference is dropped. A
    // second call finds null and throws.
    GreenDaoTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
