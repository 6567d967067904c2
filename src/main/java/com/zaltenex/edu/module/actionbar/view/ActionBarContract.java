/*
 * Defines the two halves of the landscape action bar: a presenter that is attached to and detached
 * from a view and can set its visibility, and a view that takes calls setting each button's state,
 * the mic countdown and a volume level.
 */
package com.zaltenex.edu.module.actionbar.view;

/** The landscape action bar: hand-up, rank, mic, consultation and portrait buttons. */
public interface ActionBarContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void setViewVisible(boolean visible);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void notifyNewMessage();

        void setConsultationState(boolean visible, boolean animating);

        void setMicOpen();

        void setMicClose();

        void setMicInvisible();

        void setMicCountdown();

        void stopMicCountdown();

        void setRankListVisible(boolean visible);

        void setViewVisible(boolean visible);

        void setVolume(int radio);
    }
}
