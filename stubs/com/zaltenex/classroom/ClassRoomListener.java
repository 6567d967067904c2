package com.zaltenex.classroom;

/** Stand-in for the maker's classroom signalling SDK: what the classroom server tells a client. */
public interface ClassRoomListener {
    void onLogin(boolean success, int code, String msg);

    /** On success {@code token} is the media token of the room. */
    void onEnterClassroom(boolean success, String token);

    void onLeaveClassroom(int cause);

    void onUserCountChanged(int count);

    void onNickName(String name);

    void onLivePlatformChange(LiveProperty livePlatform);

    void onSwitchLiveToken(int type, int code, String token);

    void onUpdateLiveToken(byte[] token);

    void onNetStatusChanged(int code);

    void onBekickOut(String reason);

    void onBeOther(String reason);

    void onTokenExpire();
}
