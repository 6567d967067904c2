package com.lorlanex.android.wechatsale.presenter;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;
import com.lorlanex.android.platform.mvp.MvpView;

/**
 * View side of the WeChat course-assistant calls.
 */
public interface IWechatSaleMVPView extends MvpView {

    /** The user is bound to an assistant; {@code id} is the category or goods group asked for. */
    void onBindCourseAssistSuccess(BindWechatSaleRes.BindWechatSaleBean bean, int id);

    /** The assistant of a goods group; null when it has none. */
    void onGetWechatSaleSuccess(WechatSaleBean bean);

    /** A call failed; {@code isBind} is true for the bind call, false for the assistant query. */
    void onGetWechatSaleFailed(boolean isBind, Throwable throwable);
}
