/*
 * Binds the eleven AppAboutActivity fields by id from the given root and nulls them on unbind.
 * Every binding is required, so the about layout must contain each id with the matching view type
 * even for rltyWebOfficial, mRoot and mAppLogo, which the activity's code does not otherwise read;
 * otherwise construction throws.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.health.R;

public class AppAboutActivity_ViewBinding implements Unbinder {
  private AppAboutActivity target;

  public AppAboutActivity_ViewBinding(AppAboutActivity target, View source) {
    this.target = target;

    // Each lookup checks both presence and type, and its message names the field, e.g. a missing
    // tv_arrow_title fails naming mTvArrowTitle.
    target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
    target.tv_middle_title = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tv_middle_title'", TextView.class);
    target.aboutTextVersion = Utils.findRequiredViewAsType(source, R.id.about_text_version, "field 'aboutTextVersion'", TextView.class);
    target.mUpdateSuffix = Utils.findRequiredViewAsType(source, R.id.iv_updatesuffix, "field 'mUpdateSuffix'", ImageView.class);
    target.tv_have_new_version = Utils.findRequiredViewAsType(source, R.id.tv_have_new_version, "field 'tv_have_new_version'", TextView.class);
    target.mRltyServicePhone = Utils.findRequiredViewAsType(source, R.id.rlty_service_phone, "field 'mRltyServicePhone'", RelativeLayout.class);
    target.mRltyServicePhoneShouHou = Utils.findRequiredViewAsType(source, R.id.rlty_service_phone_shouhou, "field 'mRltyServicePhoneShouHou'", RelativeLayout.class);
    target.rltyCheckVersion = Utils.findRequiredViewAsType(source, R.id.rlty_check_version, "field 'rltyCheckVersion'", RelativeLayout.class);
    // The web row is bound like the others but gets no click listener in initViews.
    target.rltyWebOfficial = Utils.findRequiredViewAsType(source, R.id.rlty_web_official, "field 'rltyWebOfficial'", RelativeLayout.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root_app_about, "field 'mRoot'", LinearLayout.class);
    target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'mAppLogo'", TextView.class);
  }

  @Override
  public void unbind() {
    AppAboutActivity target = this.target;
    // target is cleared first, so a repeated unbind throws rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views; the activity must not touch
    // them after unbind.
    target.mTvArrowTitle = null;
    target.tv_middle_title = null;
    target.aboutTextVersion = null;
    target.mUpdateSuffix = null;
    target.tv_have_new_version = null;
    target.mRltyServicePhone = null;
    target.mRltyServicePhoneShouHou = null;
    target.rltyCheckVersion = null;
    target.rltyWebOfficial = null;
    target.mRoot = null;
    target.mAppLogo = null;
  }
}
