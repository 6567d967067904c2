/*
 * Binds AnnounceActivity's four views by id from the given root into the activity's fields, and
 * unbind sets those fields back to null so the views are no longer held.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class AnnounceActivity_ViewBinding implements Unbinder {
  private AnnounceActivity target;

  public AnnounceActivity_ViewBinding(AnnounceActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup throws, naming the field, if the id is absent from the layout
    // or the view has another type.
    target.notification_list = Utils.findRequiredViewAsType(source, R.id.notification_list, "field 'notification_list'", ListView.class);
    target.tv_arrow_title = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'tv_arrow_title'", TextView.class);
    target.tv_middle_title = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tv_middle_title'", TextView.class);
    target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
  }

  @Override
  public void unbind() {
    AnnounceActivity target = this.target;
    // A second unbind finds target already cleared and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notification_list = null;
    target.tv_arrow_title = null;
    target.tv_middle_title = null;
    target.mErrorPage = null;
  }
}
