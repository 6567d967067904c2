package com.lorlanex.android.tiku.ui.active.response;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * Answer with the goods that activate a question box.
 */
public class QuestionBoxGoodsRes extends BaseRes {
    public List<DataBean> data;

    /**
     * One goods: the kind it is listed under, its goods group, title, activity text, price and list
     * price (yuan, as the server writes them), and whether the user has activated it (status 1).
     */
    public static class DataBean {
        private String type;
        public int goodsGroupId;
        public String title;
        public String activityDesc;
        public String price;
        public String originalPrice;
        public int status;

        public String getType() {
            return type;
        }
    }
}
