/*
 * Gives every ClassRoomListener callback an empty body, so a subclass overrides only the callbacks
 * it needs.
 */
package com.zaltenex.classroom;

/** Stand-in for the maker's classroom signalling SDK: a listener that ignores every callback. */
public class ClassRoomListenerImpl implements ClassRoomListener {
    @Override
    public void onLogin(boolean success, int code, String msg) {
    }

    @Override
    public void onEnterClassroom(boolean success, String token) {
    }

    @Override
    public void onLeaveClassroom(int cause) {
    }

    @Override
    public void onUserCountChanged(int count) {
    }

    @Override
    public void onNickName(String name) {
    }

    @Override
    public void onLivePlatformChange(LiveProperty livePlatform) {
    }

    @Override
    public void onSwitchLiveToken(int type, int code, String token) {
    }

    @Override
    public void onUpdateLiveToken(byte[] token) {
    }

    @Override
    public void onNetStatusChanged(int code) {
    }

    @Override
    public void onBekickOut(String reason) {
    }

    @Override
    public void onBeOther(String reason) {
    }

    @Override
    public void onTokenExpire() {
    }
}
