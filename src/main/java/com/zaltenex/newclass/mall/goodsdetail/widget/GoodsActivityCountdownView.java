package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.newclass.mall.R;

import java.util.Locale;

/**
 * Bar of the goods detail that names a running sales activity (group buy, limited-time discount)
 * and shows the time left in it.
 */
public class GoodsActivityCountdownView extends LinearLayout {

    private TextView tipsView;
    private TextView timeView;

    public GoodsActivityCountdownView(Context context) {
        this(context, null);
    }

    public GoodsActivityCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mall_goods_detail_countdown_view, this, true);
        tipsView = findViewById(R.id.text_activity_tips);
        timeView = findViewById(R.id.text_activity_countdown);
    }

    /** The activity's name, e.g. "3人拼团活动". */
    public void setGoodsActivityTips(String tips) {
        tipsView.setText(tips);
    }

    /** The time left; e.g. 1 day 2:03:04 shows "距结束 1天 02:03:04". */
    public void setCountdownTime(int days, int hours, int minutes, int seconds) {
        String time = String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        timeView.setText(days > 0 ? "距结束 " + days + "天 " + time : "距结束 " + time);
    }
}
