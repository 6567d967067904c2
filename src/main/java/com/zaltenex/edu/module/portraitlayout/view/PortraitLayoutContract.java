/*
 * Pairs a presenter that has only its lifecycle with a view whose one job, besides setup and
 * teardown, is to follow the screen orientation it is given.
 */
package com.zaltenex.edu.module.portraitlayout.view;

import com.zaltenex.ghost.model.ScreenOrientation;

/** The views shown in portrait only. */
public interface PortraitLayoutContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void updateScreenOrientation(ScreenOrientation screenOrientation);
    }
}
