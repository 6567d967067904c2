package com.zaltenex.whiteboard;

/** Stand-in for the maker's whiteboard SDK: a listener that ignores every callback. */
public class WhiteboardListenerImpl implements WhiteboardListener {
    @Override
    public void onLoginSuccess(String userId) {
    }

    @Override
    public void onLoginFail(int code) {
    }

    @Override
    public void onStateChange(int fromState, int toState) {
    }

    @Override
    public void onWhiteboardOpen() {
    }

    @Override
    public void onWhiteboardClose() {
    }

    @Override
    public void onGoFrame(String frameId, int frameType) {
    }

    @Override
    public void onFrameCountDidChange(int count) {
    }

    @Override
    public void onFrameStateUpdate(String frameId, String filePath, int progress) {
    }

    @Override
    public void onWhiteboardEnableEditDidChange(int oldState, int newState) {
    }

    @Override
    public void onAllowedOPListChange(int who, int[] allowedOPList) {
    }

    @Override
    public void onOPEnabledChange(int who, boolean enabled) {
    }

    @Override
    public void onEditText(int id, String frameId) {
    }
}
