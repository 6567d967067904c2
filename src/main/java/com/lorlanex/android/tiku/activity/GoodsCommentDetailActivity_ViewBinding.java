/*
 * Binds the review detail screen's nine views to fields of a GoodsCommentDetailActivity and clears
 * them again. Each lookup searches the given root by id, checks the view's type, and fails with
 * the quoted field name if the view is absent. unbind nulls the same nine fields and refuses a
 * second call. The title bar id comes from the imported com.fenqile.fql_pay R class, the same one
 * the activity's annotation uses. Every other id comes from com.android.tiku.health.R, so moving a
 * layout id means changing the matching class here.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenqile.fql_pay.R;
import com.lorlanex.android.tiku.common.ui.CircleImageView;
import com.lorlanex.android.platform.widgets.TitleBar;

public class GoodsCommentDetailActivity_ViewBinding implements Unbinder {
  private GoodsCommentDetailActivity target;

  public GoodsCommentDetailActivity_ViewBinding(GoodsCommentDetailActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.text_comment_title = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_comment_title, "field 'text_comment_title'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.text_user_name = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_user_name, "field 'text_user_name'", TextView.class);
    target.text_comment_time = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_comment_time, "field 'text_comment_time'", TextView.class);
    target.text_comment_content = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_comment_content, "field 'text_comment_content'", TextView.class);
    target.user_avatar = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.user_avatar, "field 'user_avatar'", CircleImageView.class);
    target.text_reply_time = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_reply_time, "field 'text_reply_time'", TextView.class);
    target.text_comment_reply = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_comment_reply, "field 'text_comment_reply'", TextView.class);
  }

  @Override
  public void unbind() {
    // The activity is held in a local so its fields can be nulled after this binding drops its
    // reference. A repeated call sees null and throws.
    GoodsCommentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.text_comment_title = null;
    target.mRatingBar = null;
    target.text_user_name = null;
    target.text_comment_time = null;
    target.text_comment_content = null;
    target.user_avatar = null;
    target.text_reply_time = null;
    target.text_comment_reply = null;
  }
}
