/*
 * Declares the presenter and view of the page strip. The presenter takes the strip's actions (go
 * to or delete a page by frame id, retry a preparation by file path, show or hide the list) and
 * exposes the whiteboard service. The view redraws the frame list, each frame's image and
 * progress, and the selected frame.
 */
package com.zaltenex.edu.module.whiteboardthumb.view;

import com.zaltenex.whiteboard.FrameInfo;
import com.zaltenex.whiteboard.WhiteboardService;

import java.util.List;

/** The strip of the whiteboard's pages: go to a page, delete one, retry a failed download. */
public interface WhiteboardThumbContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        WhiteboardService getWhiteboardService();

        void setThumbListVisible(boolean visible, boolean animated);

        void notifyThumbVisible(boolean visible);

        void goFrame(String frameId);

        void delFrame(String frameId);

        void retryPrepare(String filePath);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void updateFrames(List<FrameInfo> frames);

        void updateFrameState(String frameId, String imageUrl, int progress);

        void setFrameSelected(String frameId);

        void setThumbListVisible(boolean visible, boolean animated);
    }
}
