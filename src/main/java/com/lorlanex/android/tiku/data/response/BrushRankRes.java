package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** The practice ranking of a question box: users with the number of questions each has answered. */
public class BrushRankRes extends BaseRes {
    public List<RankItem> data;

    /** One user's entry. */
    public static class RankItem {
        public long uid;
        public String nickName;
        public String face;
        public int answerCount;
        public int rightCount;
    }
}
