/*
 * Finds the holder's two row views by id and assigns them to its fields, failing fast if either is
 * missing or has the wrong type. unbind clears both fields and drops the target.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class MyMockViewHolder_ViewBinding implements Unbinder {
  private MyMockViewHolder target;

  public MyMockViewHolder_ViewBinding(MyMockViewHolder target, View source) {
    this.target = target;

    target.mTvMockName = Utils.findRequiredViewAsType(source, R.id.tv_mock_name, "field 'mTvMockName'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyMockViewHolder target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMockName = null;
    target.mIvArrow = null;
  }
}
