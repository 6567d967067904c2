package com.zaltenex.edu.module.gesture.view;

import android.view.MotionEvent;

/** Brightness and volume set by dragging on the screen, with a seek bar showing the value. */
public interface GestureContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        boolean onTouchEvent(MotionEvent event);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showSeekBarView();

        void hideSeekBarView();

        void switchToBrightness();

        void switchToVolume();

        void setProgress(int progress);
    }
}
