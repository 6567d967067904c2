/*
 * Shows or hides a pair of portrait-only views as the orientation changes. setPresenter attaches
 * this view to the presenter, which then calls updateScreenOrientation, and destroy detaches it
 * again.
 */
package com.zaltenex.edu.module.portraitlayout.view;

import android.view.View;

import com.zaltenex.ghost.model.ScreenOrientation;

/**
 * 横竖屏切换时控制竖屏视图的显示
 */
public class PortraitLayoutView implements PortraitLayoutContract.View {
  protected PortraitLayoutContract.Presenter presenter;

  private View portraitViewFirst;
  private View portraitViewSecond;


  public PortraitLayoutView(View portraitViewFirst, View portraitViewSecond) {
    this.portraitViewFirst = portraitViewFirst;
    this.portraitViewSecond = portraitViewSecond;
  }

  @Override public void setPresenter(PortraitLayoutContract.Presenter presenter) {
    this.presenter = presenter;
    presenter.attachView(this);
  }

  /**
   * Requires setPresenter to have run first, since presenter is otherwise null.
   */
  @Override public void destroy() {
    presenter.detachView();
  }

  @Override
  public void updateScreenOrientation(ScreenOrientation screenOrientation) {
    // Only Portrait shows the two views; every other value, including null, hides both with GONE
    // so they take no layout space.
    if (screenOrientation==ScreenOrientation.Portrait){
      portraitViewFirst.setVisibility(View.VISIBLE);
      portraitViewSecond.setVisibility(View.VISIBLE);
    }
    else{
      portraitViewFirst.setVisibility(View.GONE);
      portraitViewSecond.setVisibility(View.GONE);
    }
  }
}
