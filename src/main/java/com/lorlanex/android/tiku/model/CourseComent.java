/*
 * Holds a total count and a list of evaluation entries, each a flat set of public fields with no
 * logic of its own.
 */
package com.lorlanex.android.tiku.model;

import java.util.List;

/**
 * Plain data holder. List fields stay null unless filled in.
 */
public class CourseComent {

    public int total;

    /**
     * Nothing here ties this list's size to total.
     */
    public List<GoodsEvalsBean> goodsEvals;

    public static class GoodsEvalsBean {
        public int id;
        public int goodsId;
        public int buyOrderId;
        public int categoryId;
        public int firstCategory;
        public int secondCategory;
        public String delFlag;
        /**
         * The only long field, so values beyond the int range fit.
         */
        public long updateDate;
        public int status;
        public int star;
        public String evaluation;
        public boolean isNewRecord;
        public int uid;
        public String faceUrl;
        public String uName;
        public String commentReply;
        /**
         * The three picture slots are separate fields, not a list, so at most three can be held.
         */
        public String commentPic1;
        public String commentPic2;
        public String commentPic3;


    }
}
