/*
 * Looks up a message row's child views by resource id, stores them on the row holder, and clears
 * those references again later. The constructor resolves nine views from the source view and
 * assigns each to the matching holder field. `unbind` nulls the same nine fields, and it only
 * works while the holder reference is still set, so a second call throws.
 */
package com.lorlanex.android.tiku.msgcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class MessageFragment$MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null once `unbind` has run, which is how a repeated `unbind` is detected.
   */
  private MessageFragment.MessageAdapter.MessageViewHolder holder;

  @UiThread
  public MessageFragment$MessageAdapter$MessageViewHolder_ViewBinding(MessageFragment.MessageAdapter.MessageViewHolder target,
      View source) {
    this.holder = target;

    // `findRequiredViewAsType` fails if the id is missing or the view has a different type, and
    // the quoted field name identifies the field in that error.
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTypeTv'", TextView.class);
    target.mTypeIv = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mTypeIv'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
    target.mSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mSummary'", TextView.class);
    // The divider is kept as a plain View, so only its presence is checked, not its type.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mDetail'", TextView.class);
    target.mNew = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'mNew'", ImageView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment.MessageAdapter.MessageViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is cleared before the fields, so any later call to `unbind` reaches the
    // exception above.
    this.holder = null;

    holder.mTypeTv = null;
    holder.mTypeIv = null;
    holder.mTitle = null;
    holder.mCover = null;
    holder.mSummary = null;
    holder.mDivider = null;
    holder.mDetail = null;
    holder.mNew = null;
    holder.mTime = null;
  }
}
