/*
 * Looks up the chapter fragment's views by resource id in the inflated root and assigns them to
 * the fragment's fields, then clears them again on unbind. The constructor needs the inflated
 * layout. unbind may run only once, because it drops its fragment reference and a second call
 * throws.
 */
package com.lorlanex.android.tiku.ui.wrong;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class WrongQuestionChapterFragment_ViewBinding implements Unbinder {
  private WrongQuestionChapterFragment fragment;

  public WrongQuestionChapterFragment_ViewBinding(WrongQuestionChapterFragment fragment,
      View source) {
    this.fragment = fragment;

    // Each lookup throws IllegalStateException if the id is missing from the layout or has the
    // wrong view type, naming the field in the message.
    fragment.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
    fragment.mTreeNodeView = Utils.findRequiredViewAsType(source, R.id.tnv_tree, "field 'mTreeNodeView'", ListView.class);
    fragment.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    fragment.go_to_home = Utils.findRequiredViewAsType(source, R.id.go_to_home, "field 'go_to_home'", TextView.class);
    fragment.mTextEmptyTips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'mTextEmptyTips'", TextView.class);
  }

  @Override
  public void unbind() {
    WrongQuestionChapterFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind hits the null check above
    // and fails fast rather than clearing a fragment twice.
    this.fragment = null;

    fragment.mErrorPage = null;
    fragment.mTreeNodeView = null;
    fragment.empty_view = null;
    fragment.go_to_home = null;
    fragment.mTextEmptyTips = null;
  }
}
