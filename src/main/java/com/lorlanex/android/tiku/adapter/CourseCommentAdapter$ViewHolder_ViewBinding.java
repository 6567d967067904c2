/*
 * Fills every view field of a CourseCommentAdapter.ViewHolder from an item view by looking up each
 * id and casting the result to the field's type, and unbind sets those fields back to null. One
 * instance serves one holder: it keeps the holder as its target until unbind, and a second unbind
 * fails. The description string given with each lookup names the field in the error raised when a
 * view is missing or has the wrong type.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CircleImageView;

public class CourseCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseCommentAdapter.ViewHolder target;

  public CourseCommentAdapter$ViewHolder_ViewBinding(CourseCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws instead of returning null when the id is absent from the layout or the
    // view is not of the requested class, so a broken layout fails at binding time, not on first
    // use.
    target.civ_avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civ_avatar'", CircleImageView.class);
    target.text_user_name = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'text_user_name'", TextView.class);
    target.text_comment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'text_comment'", TextView.class);
    target.text_comment_time = Utils.findRequiredViewAsType(source, R.id.text_comment_time, "field 'text_comment_time'", TextView.class);
    target.room_ratingbar = Utils.findRequiredViewAsType(source, R.id.room_ratingbar, "field 'room_ratingbar'", RatingBar.class);
    target.text_official_reply = Utils.findRequiredViewAsType(source, R.id.text_official_reply, "field 'text_official_reply'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image3'", ImageView.class);
    // This field is a plain View, so only the required-view lookup runs, with no type check.
    target.view__triangle = Utils.findRequiredView(source, R.id.view__triangle, "field 'view__triangle'");
    target.comment_image_view = Utils.findRequiredViewAsType(source, R.id.comment_image_view, "field 'comment_image_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseCommentAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields are nulled, so any later unbind sees null and fails
    // right away.
    this.target = null;

    target.civ_avatar = null;
    target.text_user_name = null;
    target.text_comment = null;
    target.text_comment_time = null;
    target.room_ratingbar = null;
    target.text_official_reply = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.view__triangle = null;
    target.comment_image_view = null;
  }
}
