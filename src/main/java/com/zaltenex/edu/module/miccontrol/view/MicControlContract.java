package com.zaltenex.edu.module.miccontrol.view;

/** The countdown shown when the teacher lets the student speak, before the mic opens. */
public interface MicControlContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showCountdown();

        void hideCountdown();
    }
}
