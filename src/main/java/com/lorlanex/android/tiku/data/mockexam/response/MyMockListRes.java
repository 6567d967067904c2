package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;

import java.util.List;

/**
 * One page of the mock exams the user applied for. The list is read through the field named
 * {@code data}.
 */
public class MyMockListRes extends BaseRes {
    public List<MockSubjectListDataBean> data;
}
