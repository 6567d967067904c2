package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;

/**
 * The subjects of a mock exam with the user's sign-up and exam state in each.
 */
public class MockSubjectListRes extends BaseRes {
    public MockSubjectListDataBean data;
}
