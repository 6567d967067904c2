package com.zaltenex.edu.app.course;

/** The course page: the class's state before and after it. */
public interface CourseContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void beginApp(String url);

        void endApp();
    }
}
