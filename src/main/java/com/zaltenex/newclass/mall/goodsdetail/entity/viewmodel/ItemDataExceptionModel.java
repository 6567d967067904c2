package com.zaltenex.newclass.mall.goodsdetail.entity.viewmodel;

import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.model.Visitable;

/**
 * Row of a list that stands for missing data: {@code type} 1 = empty, 2 = error, 3 = loading,
 * with an optional icon, tips and top margin (defaults from {@link DefaultItemExceptionResource}).
 */
public class ItemDataExceptionModel implements Visitable {

    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_LOADING = 3;

    public int type;
    public int iconRes;
    public String tips;
    public int marginTop;

    /** Default icon and tips of the empty and error rows. */
    public enum DefaultItemExceptionResource {
        EMPTY(R.drawable.platform_ic_status_empty, "暂无数据"),
        ERROR(R.drawable.platform_ic_status_error, "加载失败，请稍后重试");

        private final int iconRes;
        private final String tips;

        DefaultItemExceptionResource(int iconRes, String tips) {
            this.iconRes = iconRes;
            this.tips = tips;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTips() {
            return tips;
        }
    }

    /** The row's layout, which is also its view type in a list. */
    @Override
    public int type() {
        return com.zaltenex.newclass.mall.R.layout.mall_goods_detail_item_data_exception;
    }
}
