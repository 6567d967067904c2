package com.zaltenex.interactive;

/** Stand-in for the maker's interactive SDK: what the interactive server tells a client. */
public interface InteractiveListener {
    void onLoginResp(boolean success, int code, String msg);

    void onProductPushListChange(long[] products, boolean isPush, boolean isInit);

    void onTeamPushListChange(long[] teams, boolean isPush, boolean isInit);

    void onProductCountChanged(String count);

    void onProductBaseCountChanged(boolean enable, int baseCount);

    void onPushNotices(String notices);

    void onRankListSwitch(boolean on);

    void onRankListUpdate(String data);

    void onSignInActivity(SignInActivity activity);

    void onSignInResp(long activityId, boolean result);
}
