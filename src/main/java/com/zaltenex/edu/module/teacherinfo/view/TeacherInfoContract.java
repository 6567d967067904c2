package com.zaltenex.edu.module.teacherinfo.view;

/** The portrait page about the teacher: a web page of the lesson's teacher and their appraisals. */
public interface TeacherInfoContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void addAppraise();

        void reloadAppraise();

        void hideView();

        void showView();

        void loadView(String appId, String version, int orgId, long lessonId, String token);
    }
}
