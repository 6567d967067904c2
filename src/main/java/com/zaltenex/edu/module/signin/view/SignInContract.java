package com.zaltenex.edu.module.signin.view;

/** The teacher's check-in: a dialog with a countdown while it is open, and my signing in. */
public interface SignInContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void signIn();

        /** The check-in shown is closed by me and not offered again. */
        void disable();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void show(long startTime, long endTime);

        void onSignInResp(boolean result);
    }
}
