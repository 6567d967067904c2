/*
 * Horizontal row of identical star images whose number is set by the caller.
 */
package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltenex.newclass.mall.R;
import com.lorlanex.android.platform.utils.DisplayUtils;

/**
 * 评价等级的线性布局控件
 */

public class EvaluateStarsCountView extends LinearLayout {

    /**
     * Context from construction, used to create each star ImageView and to convert the margin.
     */
    private Context context;

    public EvaluateStarsCountView(Context context) {
        this(context, null);
    }

    public EvaluateStarsCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.context = context;
    }

    /**
     * 填充TopStars
     *
     * @param starsId    星星图片资源
     * @param starsCount 星数
     */
    public void fillStars(int starsId, int starsCount) {
        // Clearing first makes each call replace the row rather than add to it; a count of 0 or
        // less leaves the row empty.
        removeAllViews();

        ImageView star;

        for (int i = 0; i < starsCount; i++) {
            star = new ImageView(context);
            star.setImageResource(starsId);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置右边距
            params.setMargins(0, 0, DisplayUtils.dp2px(context, 5), 0);
            star.setLayoutParams(params);
            addView(star);
        }
    }

    /**
     * 填充TopStars
     *
     * @param starsCount 星数
     */
    public void setStarsCount(int starsCount) {
        // Fixed star image; setStarsCount(3) shows three copies of it.
        int startDrawable = R.mipmap.mall_my_evaluate_star_icon;
        fillStars(startDrawable, starsCount);
    }
}
