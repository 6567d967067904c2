package com.zaltenex.edu.common.widget;

import android.content.Context;

import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupDialog;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.ghost.model.ScreenOrientation;

import de.greenrobot.event.EventBus;

/**
 * A group dialog that lays itself out for the screen's orientation: its listener hears the
 * orientation each time the dialog shows and each time the class turns, until release.
 */
public class FineDialog extends GroupDialog {

    public interface OnOrientationListener {
        void onOrientationUpdate(FineDialog dialog, ScreenOrientation orientation);
    }

    private OnOrientationListener orientationListener;

    public FineDialog(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    public FineDialog(Context context, int themeResId) {
        super(context, themeResId);
        EventBus.getDefault().register(this);
    }

    public void setOrientationListener(OnOrientationListener listener) {
        orientationListener = listener;
    }

    @Override
    public void show() {
        notifyOrientation(ViewLayout.SCREEN_WIDTH > ViewLayout.SCREEN_HEIGHT
                ? ScreenOrientation.Landscape : ScreenOrientation.Portrait);
        super.show();
    }

    public void onEventMainThread(OnScreenOrientationChangedEvent event) {
        notifyOrientation(event.getOrientation());
    }

    private void notifyOrientation(ScreenOrientation orientation) {
        if (orientationListener != null) {
            orientationListener.onOrientationUpdate(this, orientation);
        }
    }

    /** Stops following the orientation; the dialog is not used again. */
    public void release() {
        EventBus.getDefault().unregister(this);
        orientationListener = null;
    }
}
