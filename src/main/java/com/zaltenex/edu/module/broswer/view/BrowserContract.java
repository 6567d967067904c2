package com.zaltenex.edu.module.broswer.view;

/** Opening a link of the class in the browser, once the user confirms it. */
public interface BrowserContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void confirmOpenUrl(String url);
    }
}
