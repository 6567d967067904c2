package com.zaltenex.edu.module.slide.view;

/** The button that brings the hidden side panel back. */
public interface SlideControlContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showView();

        void hideView();
    }
}
