/*
 * Inflates its layout and fills four text views from an order's goods. Tags, gifts and delivery
 * tips all go through showText, which hides a view whose text is empty, so a section with nothing
 * to show takes no space. The name is set as given and never hidden.
 */
package com.zaltenex.newclass.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.edu24.data.server.goodsdetail.entity.GoodsGiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of an order: name, short-name tags, gifts and when they are sent.
 */
public class OrderGoodsInfoLayout extends LinearLayout {

    private final TextView nameView;
    private final TextView tagsView;
    private final TextView giftsView;
    private final TextView deliverTipsView;

    public OrderGoodsInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.order_layout_goods_info, this, true);
        nameView = findViewById(R.id.order_goods_name);
        tagsView = findViewById(R.id.order_goods_tags);
        giftsView = findViewById(R.id.order_goods_gifts);
        deliverTipsView = findViewById(R.id.order_goods_deliver_tips);
    }

    public void setGoodsName(String name) {
        nameView.setText(name);
    }

    public void setTags(List<String> tags) {
        // Tags are joined with " | ", so [A, B] gives "A | B". An empty list yields an empty
        // string, which hides the view.
        showText(tagsView, TextUtils.join(" | ", tags));
    }

    public void setGiftList(List<GoodsGiftInfo> gifts) {
        List<String> names = new ArrayList<>();
        // A null gift list is treated like an empty one.
        if (gifts != null) {
            for (GoodsGiftInfo gift : gifts) {
                names.add(gift.getName());
            }
        }
        // Gift names are joined with 、 and put into the order_gifts string, so gifts X and Y give
        // X、Y in that text. With no gifts the empty string hides the view.
        showText(giftsView, names.isEmpty() ? "" : getContext().getString(R.string.order_gifts, TextUtils.join("、", names)));
    }

    public void setDeliverTimeTips(String tips) {
        showText(deliverTipsView, tips);
    }

    public void hideDeliverTimeTips() {
        // Hides the view without touching its text. A later setDeliverTimeTips call with non-empty
        // text shows it again.
        deliverTipsView.setVisibility(GONE);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty is true for both null and "", so either one hides the view.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
