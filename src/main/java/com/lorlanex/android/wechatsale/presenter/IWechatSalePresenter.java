package com.lorlanex.android.wechatsale.presenter;

import com.lorlanex.android.platform.mvp.MvpPresenter;

/**
 * Presenter side of the WeChat course-assistant calls.
 */
public interface IWechatSalePresenter extends MvpPresenter<IWechatSaleMVPView> {

    /** Binds the user to the assistant of an exam category for a page module. */
    void bindCourseAssist(String authorization, int secondCategoryId, String module);

    /** Asks for the assistant of a goods group. */
    void getCourseTeacher(int goodsGroupId);
}
