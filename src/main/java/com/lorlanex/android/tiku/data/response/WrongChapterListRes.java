package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.storage.bean.Chapter;

import java.util.List;

/** The chapters and sections of a material with the user's wrong-question counts in each. */
public class WrongChapterListRes extends BaseRes {
    public List<Chapter> data;
}
