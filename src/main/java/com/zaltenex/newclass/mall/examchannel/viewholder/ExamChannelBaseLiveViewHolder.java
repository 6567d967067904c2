package com.zaltenex.newclass.mall.examchannel.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.examchannel.model.ExamChannelLiveModel;
import com.zaltenex.newclass.mall.liveinfo.GoodsLiveHelper;

/**
 * A live lesson of the channel: title, time, teacher and its action button (enter, reserve,
 * reserved, ended); with a cover for lessons on air, and for the featured one the view its stream
 * plays in. The last live row of the block has no divider below.
 */
public class ExamChannelBaseLiveViewHolder extends BaseViewHolder<ExamChannelLiveModel> {

    /** Taps on a live row and on its action button. */
    public interface OnGoodsLiveItemClickListener {
        void onLiveItemClick(View view, GoodsLiveDetailBean live);

        void onLiveActionClick(View view, GoodsLiveDetailBean live);
    }

    public ExamChannelBaseLiveViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Context context, final ExamChannelLiveModel model, int position) {
        final GoodsLiveDetailBean live = model.getLiveBean();
        ((TextView) contentView.findViewById(R.id.live_title)).setText(live.getTitle());
        ((TextView) contentView.findViewById(R.id.live_time)).setText(context.getString(R.string.mall_live_time_teacher,
                GoodsLiveHelper.formatTimeRange(live.startTime, live.endTime),
                live.teacherName == null ? "" : live.teacherName));
        TextView action = contentView.findViewById(R.id.live_action);
        GoodsLiveHelper.bindActionButton(action, live, System.currentTimeMillis());
        contentView.findViewById(R.id.live_divider).setVisibility(model.isLive() ? View.GONE : View.VISIBLE);
        ImageView cover = contentView.findViewById(R.id.default_image);
        if (cover != null) {
            Glide.with(context).load(live.teacherBigPic).placeholder(R.drawable.mall_shape_placeholder).into(cover);
        }
        View video = contentView.findViewById(R.id.item_video_view);
        if (video != null) {
            video.setTag(live);
        }
        final OnGoodsLiveItemClickListener listener = model.getClickListener();
        contentView.setOnClickListener(v -> listener.onLiveItemClick(v, live));
        action.setOnClickListener(v -> listener.onLiveActionClick(v, live));
    }
}
