/*
 * Splits the portrait control bar into a presenter, attached to and detached from its view, and a
 * view that toggles or sets its visibility. The view also sets the mic and camera each to open,
 * closed or disabled, and shows or hides the send action.
 */
package com.zaltenex.edu.module.controlbar.view;

/** The portrait control bar: mic and camera buttons and the send action. */
public interface ControlBarContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void switchVisible();

        void setVisible(boolean visible);

        void setMicOpen();

        void setMicClose();

        void setMicDisable();

        void setCameraOpen();

        void setCameraClose();

        void setCameraDisable();

        void showSendAction();

        void hideSendAction();
    }
}
