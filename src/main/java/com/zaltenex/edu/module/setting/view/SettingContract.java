/*
 * Pairs a presenter that has only its lifecycle with a view driven entirely by setters. The camera
 * and the mic each have four states: open, closed, blocked by the app's permission and blocked by
 * the teacher. The view also takes the camera side and the video quality.
 */
package com.zaltenex.edu.module.setting.view;

import com.zaltenex.edu.component.camera.model.CameraType;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;

/** The settings popup: camera, mic, camera side and video quality. */
public interface SettingContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showView();

        void setCamOpen();

        void setCamClose();

        void setCamNoAppPermission();

        void setCamNoTeacherPermission();

        void setCameraType(CameraType cameraType);

        void setMicOpen();

        void setMicClose();

        void setMicNoAppPermission();

        void setMicNoTeacherPermission();

        void setVideoQuality(QualityLevel level);
    }
}
