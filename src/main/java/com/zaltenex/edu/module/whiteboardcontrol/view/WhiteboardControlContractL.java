package com.zaltenex.edu.module.whiteboardcontrol.view;

import com.zaltenex.edu.component.whiteboard.model.PaintingState;

import java.util.List;

/** The whiteboard tools: drawing tools, undo and redo, blank and image pages, text input. */
public interface WhiteboardControlContractL {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        void setViewVisible(boolean visible);

        void setExtendVisible(boolean visible);

        void undo();

        void redo();

        void updateText(String text, int size);

        void addBlankFrame();

        void addImageFrames(List<String> paths);
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        /** {@code who} 0: the drawing tools allowed, 1: the page operations allowed, -1: none. */
        void setWhiteboardControlVisible(int who, int[] allowedOPList);

        void setPaintingState(PaintingState state);

        void setFrameType(int frameType);

        void editText(int id, String frameId);

        void setViewVisible(boolean visible);

        void setExtendVisible(boolean visible);

        void setLoadingVisible(boolean visible);

        void setUndoEnable(boolean enable);

        void setRedoEnable(boolean enable);

        void showWhiteboardToast(String message);
    }
}
