package com.zaltenex.edu.app.deskshare;

/** The place of the teacher's shared desktop or camera while it connects. */
public interface DeskShareContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        /** {@code camera}: the teacher's camera, else the desktop. */
        void beginApp(boolean camera);

        void endApp();
    }
}
