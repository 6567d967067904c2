package com.lorlanex.android.account.presenter;

import com.lorlanex.android.account.entity.UserInfoDicListBean;
import com.lorlanex.android.account.entity.UserInfoResBean;
import com.lorlanex.android.account.entity.UserInfoUpdateType;
import com.lorlanex.android.account.response.UserResponseRes;

/** The profile screen: loading the profile and its dictionaries, and changing a row. */
public interface UserInfoContract {

    /** {@code update}: the dictionaries were asked for by a tap (not preloaded). */
    interface View {
        void onGetUserAgentDicListSuccess(UserInfoDicListBean bean, boolean update);

        void onGetUserAgentDicListFailed(Throwable error, boolean update);

        void onGetUserInfoSuccess(UserInfoResBean data);

        void onGetUserInfoFailed(Throwable error);

        void onUpDateUserInfoSuccess(UserResponseRes.UserResponseData data, String value, UserInfoUpdateType updateType);

        void onUpDateUserInfoFailed(Throwable error);
    }
}
