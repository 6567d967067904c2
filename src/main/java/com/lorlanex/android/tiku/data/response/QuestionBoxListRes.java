package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.List;

/** The question boxes (subjects) of one exam. */
public class QuestionBoxListRes extends BaseRes {
    public List<QuestionBox> data;
}
