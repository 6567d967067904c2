/*
 * Binds the title bar, comment title, no-paste edit text, rating bar and submit button into
 * CommentCommitActivity's fields. The title bar id resolves through the imported payment-library
 * R, while the other four use the app's R written with its full name. unbind nulls every field and
 * throws if called twice.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenqile.fql_pay.R;
import com.lorlanex.android.tiku.common.ui.NoPasteEditText;
import com.lorlanex.android.platform.widgets.TitleBar;

public class CommentCommitActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null before clearing the views.
   */
  private CommentCommitActivity target;

  public CommentCommitActivity_ViewBinding(CommentCommitActivity target, View source) {
    this.target = target;

    // Unlike the other lines, this id resolves through the imported com.fenqile.fql_pay.R.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.text_comment_title = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_comment_title, "field 'text_comment_title'", TextView.class);
    target.mNoPasteEditText = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.edit_text_comment, "field 'mNoPasteEditText'", NoPasteEditText.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.text_commit = Utils.findRequiredViewAsType(source, com.android.tiku.health.R.id.text_commit, "field 'text_commit'", Button.class);
  }

  @Override
  public void unbind() {
    CommentCommitActivity target = this.target;
    // Calling unbind a second time throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.text_comment_title = null;
    target.mNoPasteEditText = null;
    target.mRatingBar = null;
    target.text_commit = null;
  }
}
