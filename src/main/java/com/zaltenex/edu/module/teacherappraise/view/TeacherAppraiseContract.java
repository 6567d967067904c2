package com.zaltenex.edu.module.teacherappraise.view;

/** The dialog where the teacher is appraised, a web page. */
public interface TeacherAppraiseContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showView(String url);

        void hideView();
    }
}
