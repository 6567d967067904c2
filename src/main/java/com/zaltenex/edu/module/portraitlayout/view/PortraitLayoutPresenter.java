/*
 * Relays screen-orientation bus events to the portrait-layout view; the view reference lives only
 * between attachView and detachView, so events outside that window are dropped.
 */
package com.zaltenex.edu.module.portraitlayout.view;

import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class PortraitLayoutPresenter extends EventPresenter
    implements PortraitLayoutContract.Presenter {
  protected PortraitLayoutContract.View contractView;

  @Override public void attachView(PortraitLayoutContract.View view) {
    contractView = view;
  }

  @Override public void destroy() {
    super.destroy();
  }

  @Override public void detachView() {
    contractView = null;
  }

  /**
   * Under the EventBus 2 naming rule, this handler runs on the main thread, so the view may change
   * widgets directly.
   */
  public void onEventMainThread(OnScreenOrientationChangedEvent event) {
    if (contractView != null){
      contractView.updateScreenOrientation(event.getOrientation());
    }
  }
}
