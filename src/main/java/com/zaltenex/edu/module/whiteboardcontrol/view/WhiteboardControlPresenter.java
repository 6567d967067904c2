/*
 * Shows or hides the whiteboard-control confirmation on its view when whiteboard permission
 * changes. attachView sets the view and detachView clears it. Events that arrive while no view is
 * attached are ignored.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import com.zaltenex.edu.module.whiteboardcontrol.message.WhiteboardPermissionChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

public class WhiteboardControlPresenter extends EventPresenter implements WhiteboardControlContract.Presenter{
    private WhiteboardControlContract.View view;
    @Override
    public void attachView(WhiteboardControlContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    // MainThread
    public void onEventMainThread(WhiteboardPermissionChangedEvent event) {
        // Only user id 0 with a positive permission shows the prompt; e.g. (0, 1) shows it, while
        // (0, 0) and (7, 1) hide it.
        if (view != null) {
            if (event.getUserId() == 0) {
                if (event.getPermission() > 0) {
                    view.showConfirmOpenWhiteboardControl();
                } else {
                    view.hideConfirmOpenWhiteboardControl();
                }
            } else {
                view.hideConfirmOpenWhiteboardControl();
            }
        }
    }
}
