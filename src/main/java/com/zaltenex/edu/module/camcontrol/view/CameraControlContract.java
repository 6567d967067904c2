package com.zaltenex.edu.module.camcontrol.view;

/** The question put to the student when the teacher allows the camera: open it? */
public interface CameraControlContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showConfirmOpenCamera();

        void hideConfirmOpenCamera();
    }
}
