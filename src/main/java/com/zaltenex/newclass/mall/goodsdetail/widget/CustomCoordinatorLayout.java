/*
 * A CoordinatorLayout whose touch interception can be switched off at runtime, so that while it is
 * disabled every touch event goes straight to its children.
 */
package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class CustomCoordinatorLayout extends CoordinatorLayout {

  /**
   * Defaults to true, which keeps normal CoordinatorLayout behaviour until
   * setInterceptTouchEvent(false) is called.
   */
  private boolean interceptTouchEvent = true;

  public CustomCoordinatorLayout(Context context) {
    this(context, null);
  }

  public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When disabled it returns false without asking the superclass, so this parent never claims a
    // gesture through interception.
    if (interceptTouchEvent) {
      return super.onInterceptTouchEvent(ev);
    } else {
      return false;
    }
  }

  public void setInterceptTouchEvent(boolean interceptTouchEvent) {
    this.interceptTouchEvent = interceptTouchEvent;
  }
}
