/*
 * Binds course record items into the rows of the landscape video list. Each row shows the item's
 * name, a badge when the item is downloaded, and a highlight color when the item's position
 * matches selectedPosition. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder, which also attaches a click handler that passes the position to the listener.
 * After changing selectedPosition, callers must refresh the rows themselves, because
 * setSelectedPosition does not notify the adapter.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.models.CourseRecordDetailBean;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * des: 录播课视频横屏列表
 */
public class HorizontalVideosListAdapter extends AbstractBaseRecycleViewAdapter<CourseRecordDetailBean> {

    public interface OnHorizontalItemVideoClickListener {
        void onHorizontalItemClick(int position);
    }
    // 被选中的position
    public int selectedPosition;
    /**
     * This may be null, and clicks are dropped while it is.
     */
    public OnHorizontalItemVideoClickListener itemClickListener;

    public HorizontalVideosListAdapter(Context context) {
        super(context);
    }

    /**
     * This only stores the value, so rows that are already bound keep their old color until the
     * adapter is notified.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows held by any other holder type are left unbound.
        if (holder instanceof HorizontalVideosItemViewHolder) {
            HorizontalVideosItemViewHolder itemViewHolder = (HorizontalVideosItemViewHolder) holder;
            // The highlight below compares selectedPosition with data.position, the item's own
            // stored position, not with this adapter position. Every check sets both branches so a
            // recycled row never keeps state from its previous item.
            CourseRecordDetailBean data = getItem(position);
            //标志是否下载
            if (data.isDownloaded){
                itemViewHolder.alreadyDownloadIcon.setVisibility(View.VISIBLE);
            }else {
                itemViewHolder.alreadyDownloadIcon.setVisibility(View.GONE);
            }

            //名称
            itemViewHolder.nameView.setText(data.name);
            //名称颜色
            if (selectedPosition == data.position) {
                //被选中
                itemViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.new_tab_selected_text_color));
            } else {
                //没选中
                itemViewHolder.nameView.setTextColor(Color.parseColor("#ffffff"));
            }
            // A new listener is set on each bind and captures that bind's position, so a click
            // reports the position from the last bind.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onHorizontalItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every row uses the same layout.
        return new HorizontalVideosItemViewHolder(createItemView(parent, R.layout.pc_item_horizontal_videos_list));
    }

    public void setItemClickListener(OnHorizontalItemVideoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the badge and name views once for each inflated row.
     */
    private class HorizontalVideosItemViewHolder extends RecyclerView.ViewHolder {
        //标注下载的小图标
        private ImageView alreadyDownloadIcon;
        //视频名称
        private TextView nameView;
        public HorizontalVideosItemViewHolder(View itemView) {
            super(itemView);
            alreadyDownloadIcon = (ImageView) itemView.findViewById(R.id.item_horizontal_videos_list_already_down_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_horizontal_videos_list_name);
        }
    }

    private View createItemView(ViewGroup parent, int layoutId) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // the parent lets the row's layout params apply.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId,
                parent, false);
    }
}
