/*
 * Pairs a presenter that has only its lifecycle with a view that shows or hides the panel, with or
 * without animation, and reports whether it is showing.
 */
package com.zaltenex.edu.module.slide.view;

/** The landscape side panel of the small apps. */
public interface SlideContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showView(boolean animated);

        void hideView(boolean animated);

        boolean isShowing();
    }
}
