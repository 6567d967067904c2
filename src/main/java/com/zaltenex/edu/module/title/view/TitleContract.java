/*
 * Here the presenter also serves data: the view pulls the camera and mic components, the course
 * name and the online count from it. Pushed changes arrive through the view's update methods, one
 * for each title element. The notices come split into the full list and those to notify.
 */
package com.zaltenex.edu.module.title.view;

import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.module.signal.model.SignalLevel;
import com.zaltenex.liveclass.Notice;

import java.util.List;

/** The landscape title bar: signal, course name, online count, notices and the title buttons. */
public interface TitleContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        CameraComponent getCameraComponent();

        MicComponent getMicComponent();

        String getCourseName();

        int getOnlineCount();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void disableShare();

        void updateTitle();

        void updateSignal(SignalLevel signalLevel);

        void updateDanmake(boolean open);

        void updateAllNotices(List<Notice> allNotices);

        void updateNotifyNotices(List<Notice> notices);

        void updateCart(boolean show);

        void updateCoupon(boolean show);

        void updateCourseware(boolean show);
    }
}
