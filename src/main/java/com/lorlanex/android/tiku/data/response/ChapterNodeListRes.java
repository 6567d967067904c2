package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.ui.chapterexercise.model.ChapterKnowledgeNodeModel;

import java.util.List;

/** One level of a material's chapter tree (chapters, sections or knowledge points) with the user's progress. */
public class ChapterNodeListRes extends BaseRes {
    public List<ChapterKnowledgeNodeModel> data;
}
