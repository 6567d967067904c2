package com.zaltenex.edu.module.whiteboardcontrol.view;

/** The prompt to open the whiteboard tools once the teacher lets me write on the board. */
public interface WhiteboardControlContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showConfirmOpenWhiteboardControl();

        void hideConfirmOpenWhiteboardControl();
    }
}
