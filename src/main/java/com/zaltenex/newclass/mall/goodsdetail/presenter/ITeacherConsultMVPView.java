package com.zaltenex.newclass.mall.goodsdetail.presenter;

import com.edu24.data.server.goodsdetail.entity.ConsultTeacher;
import com.lorlanex.android.platform.mvp.MvpView;

/**
 * View side of the consult-teacher lookup.
 */
public interface ITeacherConsultMVPView extends MvpView {

    /** The teacher to consult for the banner asked for. */
    void onGetTeacherConsultSuccess(ConsultTeacher teacher);

    /** The lookup failed, or the banner has no teacher. */
    void onGetTeacherConsultFailed(Throwable e);
}
