package com.edu24.data.server.entity;

import java.util.List;

/**
 * Details of one goods group (a course on sale): prices in yuan, sales counts and limit, the
 * user's purchase state ({@code boughtStatus} 1 = bought), its goods and teachers, and a running
 * sales activity (group buy or discount) if any. Times are epoch milliseconds.
 */
public class GoodsGroupDetailBean {
    public int id;
    public String name;
    public String goodsPic;
    public int secondCategory;
    /** Most buyers allowed; 0 means no limit. */
    public int limit;
    public int boughtCount;
    public int buyerCount;
    public int boughtStatus;
    /** 1 when the goods are free. */
    public int free;
    /** 1 when no goods of the group can be bought any more. */
    public int sellOut;
    /** 1 while a limited-time discount is shown. */
    public int showDiscountInfo;
    public long activityEndTime;
    public float originPrice;
    public float realNum;
    public float minPrice;
    public float maxPrice;
    public float minSalePrice;
    public float maxSalePrice;
    public List<Integer> goodsList;
    public List<GoodsGroupContentBean> goodsGroupContentBeanList;
    public List<GoodsGroupTeacher> teacherList;
    public GoodsActivity goodsActivity;

    public int getId() {
        return id;
    }

    public boolean isFree() {
        return free == 1;
    }

    public boolean isSellOut() {
        return sellOut == 1;
    }

    public boolean isShowDisCountInfo() {
        return showDiscountInfo == 1;
    }

    /** Whether the goods sell at one price (lowest and highest sale price are equal). */
    public boolean isOnlyOnePrice() {
        return Float.compare(minSalePrice, maxSalePrice) == 0;
    }

    public boolean isPinTuanActivity() {
        return goodsActivity != null && goodsActivity.info != null && goodsActivity.isPinTuan();
    }

    public GoodsActivity getGoodsActivity() {
        return goodsActivity;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public float getMinSalePrice() {
        return minSalePrice;
    }

    public float getMaxSalePrice() {
        return maxSalePrice;
    }

    /** The activity's lowest price, or the lowest sale price without an activity. */
    public float getActivityMinPrice() {
        return goodsActivity != null && goodsActivity.info != null ? goodsActivity.info.minPrice : minSalePrice;
    }

    /** The activity's highest price, or the highest sale price without an activity. */
    public float getActivityMaxPrice() {
        return goodsActivity != null && goodsActivity.info != null ? goodsActivity.info.maxPrice : maxSalePrice;
    }

    /** The teachers' ids joined with commas. */
    public String getTeacherIds() {
        StringBuilder sb = new StringBuilder();
        if (teacherList != null) {
            for (GoodsGroupTeacher teacher : teacherList) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(teacher.id);
            }
        }
        return sb.toString();
    }

    /** The teachers' names joined with commas. */
    public String getTeacherNames() {
        StringBuilder sb = new StringBuilder();
        if (teacherList != null) {
            for (GoodsGroupTeacher teacher : teacherList) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(teacher.name);
            }
        }
        return sb.toString();
    }

    /** One goods of the group; {@code effective} 0 once it has expired. */
    public static class GoodsGroupContentBean {
        public int goodsId;
        public String name;
        public float price;
        public int effective = 1;

        public int getGoodsId() {
            return goodsId;
        }

        public boolean isGoodsNotEffect() {
            return effective == 0;
        }
    }

    /** A teacher of the group; {@code list} is the teacher's HTML description. */
    public static class GoodsGroupTeacher {
        public int id;
        public String name;
        public String pic;
        public String list;
    }

    /** A sales activity on the group; {@code type} 1 = group buy, 2 = discount. */
    public static class GoodsActivity {
        public int type;
        public Info info;

        public Info getInfo() {
            return info;
        }

        public boolean isPinTuan() {
            return type == 1;
        }

        /** Prices, group size and end of the activity. */
        public static class Info {
            /** The activity's id, sent with a group-buy cart. */
            public int id;
            public float minPrice;
            public float maxPrice;
            public int pintuanNum;
            public long endTime;

            public int getId() {
                return id;
            }

            public float getMinPrice() {
                return minPrice;
            }

            public float getMaxPrice() {
                return maxPrice;
            }

            public int getPintuanNum() {
                return pintuanNum;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
