/*
 * Generated ButterKnife binder that finds the required flash-picture view in the source, casts it
 * into the activity's mIvFlashPic field on bind, and clears that field on unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.tiku.health.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id_2.iv_flash_pics, "field 'mIvFlashPic'");
    target.mIvFlashPic = finder.castView(view, R.id_2.iv_flash_pics, "field 'mIvFlashPic'");
  }

  @Override public void unbind(T target) {
    target.mIvFlashPic = null;
  }
}
