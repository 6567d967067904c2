package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.storage.bean.Knowledge;

import java.util.List;

/** The nodes under a chapter or section with the user's wrong-question count in each. */
public class WrongKnowledgeListRes extends BaseRes {
    public List<Knowledge> data;
}
