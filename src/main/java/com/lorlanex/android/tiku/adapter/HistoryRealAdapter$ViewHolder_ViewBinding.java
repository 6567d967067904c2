/*
 * Binds the seven child views of a HistoryRealAdapter.ViewHolder from a row view and clears them
 * again. The constructor finds each view by id with ButterKnife's required-view helpers, which
 * throw with a message naming the field if an id is missing or its view has another type. unbind
 * nulls every field and works once; a second call throws.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class HistoryRealAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null marks bindings that were already cleared.
   */
  private HistoryRealAdapter.ViewHolder viewHolder;

  public HistoryRealAdapter$ViewHolder_ViewBinding(HistoryRealAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;
    viewHolder.imgStatus = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
    viewHolder.ratingBar = Utils.findRequiredViewAsType(source, R.id.rb_difficult, "field 'ratingBar'", RatingBar.class);
    viewHolder.ttxTextName = Utils.findRequiredViewAsType(source, R.id.tv_exercise_name, "field 'ttxTextName'", TextView.class);
    viewHolder.ttxCount = Utils.findRequiredViewAsType(source, R.id.tv_quenum, "field 'ttxCount'", TextView.class);
    viewHolder.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    // productInfoPanel is bound as a plain View, so no type check is made for it.
    viewHolder.productInfoPanel = Utils.findRequiredView(source, R.id.product_info_panel, "field 'productInfoPanel'");
    viewHolder.tvOnlineDesc = Utils.findRequiredViewAsType(source, R.id.tv_online_desc, "field 'tvOnlineDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryRealAdapter.ViewHolder viewHolder = this.viewHolder;
    // A repeated unbind ends here with an IllegalStateException rather than clearing the fields
    // again.
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is dropped before its fields are nulled, so any later unbind sees the
    // cleared state.
    this.viewHolder = null;
    viewHolder.imgStatus = null;
    viewHolder.ratingBar = null;
    viewHolder.ttxTextName = null;
    viewHolder.ttxCount = null;
    viewHolder.tvContinue = null;
    viewHolder.productInfoPanel = null;
    viewHolder.tvOnlineDesc = null;
  }
}
