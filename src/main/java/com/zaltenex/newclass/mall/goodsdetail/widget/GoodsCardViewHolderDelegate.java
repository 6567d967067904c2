package com.zaltenex.newclass.mall.goodsdetail.widget;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu24.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.platform.utils.StringUtils;
import com.zaltenex.newclass.mall.R;

import java.util.List;
import java.util.Locale;

/**
 * Fills the goods card inside a list row (cover, name, sale and original price, buyer count and
 * the countdown of a limited-time discount) and reports clicks on the row. Rows of any adapter
 * that show a goods card hold one.
 */
public class GoodsCardViewHolderDelegate {

    /** The payload that asks a bound card to refresh only its discount countdown. */
    public static final String PAYLOAD_TIME = "time";

    /** Told when the card's row is clicked, with the row view and the goods shown. */
    public interface OnGoodsCardViewListener {
        void onGoodsCardViewClicked(View view, GoodsGroupListBean bean);
    }

    private final View itemView;
    private final ImageView coverView;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final TextView buyerCountView;
    private final TextView countdownView;
    private GoodsGroupListBean bean;
    private OnGoodsCardViewListener listener;

    public GoodsCardViewHolderDelegate(View itemView) {
        this.itemView = itemView;
        coverView = itemView.findViewById(R.id.feed_goods_cover);
        nameView = itemView.findViewById(R.id.feed_goods_name);
        priceView = itemView.findViewById(R.id.feed_goods_price);
        originalPriceView = itemView.findViewById(R.id.feed_goods_original_price);
        buyerCountView = itemView.findViewById(R.id.feed_goods_buyers);
        countdownView = itemView.findViewById(R.id.feed_goods_countdown);
        if (originalPriceView != null) {
            originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && bean != null) {
                    listener.onGoodsCardViewClicked(v, bean);
                }
            }
        });
    }

    public void setOnGoodsCardViewListener(OnGoodsCardViewListener listener) {
        this.listener = listener;
    }

    /** Shows the goods on the card. */
    public void bind(GoodsGroupListBean bean) {
        this.bean = bean;
        if (bean == null) {
            return;
        }
        if (nameView != null) {
            nameView.setText(TextUtils.isEmpty(bean.alias) ? bean.name : bean.alias);
        }
        if (coverView != null) {
            if (TextUtils.isEmpty(bean.coverUrl)) {
                coverView.setImageResource(R.drawable.feed_placeholder);
            } else {
                Glide.with(itemView.getContext()).load(bean.coverUrl)
                        .placeholder(R.drawable.feed_placeholder).into(coverView);
            }
        }
        if (priceView != null) {
            priceView.setText(bean.minSalePrice <= 0 ? "免费" : "¥" + StringUtils.formatPrice(bean.minSalePrice / 100.0));
        }
        if (originalPriceView != null) {
            boolean discounted = bean.minPrice > bean.minSalePrice;
            originalPriceView.setVisibility(discounted ? View.VISIBLE : View.GONE);
            originalPriceView.setText("¥" + StringUtils.formatPrice(bean.minPrice / 100.0));
        }
        if (buyerCountView != null) {
            buyerCountView.setText(bean.buyerCount + "人已购买");
        }
        bindCountdown(System.currentTimeMillis());
    }

    /**
     * Rebinds after a partial change: with the {@link #PAYLOAD_TIME} payload only the countdown is
     * redrawn, otherwise the whole card.
     */
    public void bindPayloads(GoodsGroupListBean bean, List<Object> payloads) {
        if (bean != null && bean == this.bean && payloads != null && payloads.contains(PAYLOAD_TIME)) {
            bindCountdown(System.currentTimeMillis());
        } else {
            bind(bean);
        }
    }

    private void bindCountdown(long now) {
        if (countdownView == null) {
            return;
        }
        if (bean == null || !bean.isDiscountedLimit() || bean.discountedEndTime <= now) {
            countdownView.setVisibility(View.GONE);
            return;
        }
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText("限时优惠 " + formatRemaining(bean.discountedEndTime - now));
    }

    /** Time left as "D天 HH:MM:SS", or "HH:MM:SS" under a day. */
    static String formatRemaining(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String clock = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "天 " + clock : clock;
    }
}
