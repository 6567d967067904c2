/*
 * Turns a channel page's mixed model list into rows, choosing the layout and holder from each
 * model's view type. onCreateViewHolder maps the fixed types 2 to 8 to their layouts and treats
 * any other type as a layout resource id for the expand/collapse row. Binding goes through the
 * base adapter's bindData for every holder except the WeChat row, which is filled here. The models
 * carry their own listeners, so the holders only wire views to them and keep no page state.
 */
package com.zaltenex.newclass.mall.examchannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.viewholder.model.ItemExpandCollapseModel;
import com.lorlanex.android.platform.widgets.AbstractMultiRecycleViewAdapter;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelCourseModel;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelItemTitleModel;
import com.zaltenex.newclass.mall.examchannel.model.WechatSaleModel;
import com.zaltenex.newclass.mall.examchannel.viewholder.ExamChannelBaseLiveViewHolder;
import com.zaltenex.newclass.mall.examchannel.viewholder.WechatSaleItemViewHolder;
import com.zaltenex.newclass.mall.goodsdetail.widget.GoodsCardViewHolderDelegate;

/**
 * The rows of a channel page: section titles, live lessons (plain, with cover, or playing), the
 * "expand / collapse" row of the further lives, goods cards and the WeChat assistant card.
 */
public class ExamChannelAdapter extends AbstractMultiRecycleViewAdapter<Visitable> {

    public ExamChannelAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so rows are inflated with the list's own
        // context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Plain live rows are type 2; those on air show a cover (3) or play (4).
        switch (viewType) {
            case 2:
                return new ExamChannelBaseLiveViewHolder(inflater.inflate(R.layout.mall_item_exam_channel_live, parent, false));
            case 3:
                return new ExamChannelBaseLiveViewHolder(inflater.inflate(R.layout.mall_item_exam_channel_live_image, parent, false));
            case 4:
                return new ExamChannelBaseLiveViewHolder(inflater.inflate(R.layout.mall_item_exam_channel_live_video, parent, false));
            // Type 5 is a goods card, drawn by the shared goods-card delegate.
            case 5:
                return new CourseViewHolder(inflater.inflate(R.layout.feed_goods_card, parent, false));
            case 6:
                return new TitleViewHolder(inflater.inflate(R.layout.mall_item_exam_channel_title, parent, false));
            case 8:
                return new WechatSaleItemViewHolder(inflater.inflate(R.layout.home_item_wechat_sale, parent, false));
            // Any other type is used as the layout resource id itself, so the expand/collapse
            // model must report its layout as its type; binding casts that layout's root to
            // TextView, so the root must be one.
            default:
                return new ExpandCollapseViewHolder(inflater.inflate(viewType, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This holder is a plain RecyclerView.ViewHolder, not a BaseViewHolder, so the base
        // binding cannot fill it; the item at this position must be a WechatSaleModel, and a
        // layout without the card view is left unbound.
        if (holder instanceof WechatSaleItemViewHolder) {
            if (((WechatSaleItemViewHolder) holder).getCountDownLayout() != null) {
                ((WechatSaleItemViewHolder) holder).getCountDownLayout()
                        .setData(((WechatSaleModel) getItem(position)).getSaleBean(), "频道页");
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private static class CourseViewHolder extends BaseViewHolder<ExamChannelCourseModel> {
        /**
         * Created once per inflated card view and reused as the holder is recycled.
         */
        private final GoodsCardViewHolderDelegate delegate;

        CourseViewHolder(View itemView) {
            super(itemView);
            delegate = new GoodsCardViewHolderDelegate(itemView);
        }

        @Override
        public void bindData(Context context, ExamChannelCourseModel model, int position) {
            // The listener is set on every bind, so a recycled holder reports taps for its new
            // model rather than the previous one.
            delegate.setOnGoodsCardViewListener(model.getCardListener());
            delegate.bind(model.getGroupBean());
        }
    }

    private static class TitleViewHolder extends BaseViewHolder<ExamChannelItemTitleModel> {
        TitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Context context, ExamChannelItemTitleModel model, int position) {
            ((TextView) contentView.findViewById(R.id.exam_channel_title)).setText(model.getTitle());
            View more = contentView.findViewById(R.id.exam_channel_title_more);
            // The "more" view shows only for titles with a click listener; passing a null listener
            // also clears one left on a recycled view.
            more.setVisibility(model.getClickListener() == null ? View.GONE : View.VISIBLE);
            more.setOnClickListener(model.getClickListener());
        }
    }

    private static class ExpandCollapseViewHolder extends BaseViewHolder<ItemExpandCollapseModel> {
        ExpandCollapseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Context context, final ItemExpandCollapseModel model, int position) {
            ((TextView) contentView).setText(model.getText());
            // A tap hands the model back to its own listener's toggle, which decides how the list
            // changes.
            contentView.setOnClickListener(v -> model.getListener().toggle(model));
        }
    }
}
