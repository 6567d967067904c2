package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.model.TotalQuestionIds;

/** A page of the user's wrong-question ids with their total. */
public class TotalQuestionIdsRes extends BaseRes {
    public TotalQuestionIds data;
}
