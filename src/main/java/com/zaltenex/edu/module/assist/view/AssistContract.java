package com.zaltenex.edu.module.assist.view;

/** The assistant's card: shown once its data has come, until the user asks not to see it again. */
public interface AssistContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void setShowAssist(boolean isShow);
    }

    interface View {
    }
}
