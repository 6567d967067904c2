package com.zaltenex.whiteboard;

/** Stand-in for the maker's whiteboard SDK: what the whiteboard server tells a client. */
public interface WhiteboardListener {
    void onLoginSuccess(String userId);

    void onLoginFail(int code);

    void onStateChange(int fromState, int toState);

    void onWhiteboardOpen();

    void onWhiteboardClose();

    /** {@code frameType} is the page's content type (see {@link FrameInfo}). */
    void onGoFrame(String frameId, int frameType);

    void onFrameCountDidChange(int count);

    void onFrameStateUpdate(String frameId, String filePath, int progress);

    void onWhiteboardEnableEditDidChange(int oldState, int newState);

    void onAllowedOPListChange(int who, int[] allowedOPList);

    void onOPEnabledChange(int who, boolean enabled);

    void onEditText(int id, String frameId);
}
