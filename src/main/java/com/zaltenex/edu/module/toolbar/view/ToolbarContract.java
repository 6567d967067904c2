/*
 * Pairs a presenter that, besides its lifecycle, answers whether sharing is enabled with a view
 * updated one element at a time. The view takes the courseware, quality and signal this way and
 * has a separate showQuality call.
 */
package com.zaltenex.edu.module.toolbar.view;

import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.edu.module.signal.model.SignalLevel;

/** The portrait toolbar over the stage: exit, landscape, download, share, signal and quality. */
public interface ToolbarContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        boolean isShareEnable();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void showQuality();

        void updateCourseware(boolean enable);

        void updateQuality(QualityLevel level);

        void updateSignal(SignalLevel level);
    }
}
