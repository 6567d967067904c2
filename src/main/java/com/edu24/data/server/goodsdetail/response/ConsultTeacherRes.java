package com.edu24.data.server.goodsdetail.response;

import com.edu24.data.server.goodsdetail.entity.ConsultTeacher;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer carrying the consult teacher of a banner.
 */
public class ConsultTeacherRes extends BaseRes {
    public ConsultTeacher data;
}
