/*
 * Shows exam papers in a RecyclerView, one item_history_practice row per PaperInfo. Papers arrive
 * through setPapers rather than the constructor, so the count is zero until then. onBindViewHolder
 * fills each row from its paper and from stored preferences: a lock icon whose image follows the
 * active flag, a continue label for the paper whose id matches the stored last paper id for this
 * course and paper type, and a panel with a release note. Each row carries its paper as its tag
 * and all rows share the one click listener, so the listener can read the tapped paper through
 * getTag.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;

import java.util.List;

public class HistoryRealAdapter extends RecyclerView.Adapter<HistoryRealAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<PaperInfo> papers;
    /**
     * Selects which lock image locked papers show; it has no effect on papers with is_lock 0.
     */
    private boolean active ;
    private View.OnClickListener clickListener;
    private long courseId;

    public HistoryRealAdapter(Context context, boolean active, long courseId, View.OnClickListener clickListener){
        inflater = LayoutInflater.from(context);
        this.active=active;
        this.courseId = courseId;
        this.clickListener=clickListener;
    }

    /**
     * Rows already on screen keep their old image until they are bound again.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getItemCount() {
        return papers!=null ? papers.size() :0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        PaperInfo paper = papers.get(pos);
        //name
        viewHolder.ttxTextName.setText(paper.title);
        //rating
        viewHolder.ratingBar.setRating(paper.level+1);

        // is_lock 0 hides the icon; any other value shows it.
        if (paper.is_lock==0) {
            viewHolder.imgStatus.setVisibility(View.GONE);
        }
        else{
            viewHolder.imgStatus.setVisibility(View.VISIBLE);
            if (active)
            viewHolder.imgStatus.setImageResource(R.mipmap.menu_active);
            else
            viewHolder.imgStatus.setImageResource(R.mipmap.menu_inactive);
        }

        long last_paper_id = EduPrefStore.getLastPaperId(viewHolder.itemView.getContext(), courseId,paper.type);
        // paper.id is a string, so it is parsed to a long before it is compared with the stored
        // id.
        if (Long.parseLong(paper.id) == last_paper_id){
            viewHolder.tvContinue.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvContinue.setVisibility(View.GONE);
        }
        // The panel shows only if all three hold: product_info exists, its on_line_time in epoch
        // milliseconds is still later than now, and the description is not empty. Once that time
        // has passed, the panel is hidden the next time the row is bound.
        if (paper.product_info!=null
                && paper.product_info.on_line_time>System.currentTimeMillis()
                && !TextUtils.isEmpty(paper.product_info.on_line_desc)){
            viewHolder.productInfoPanel.setVisibility(View.VISIBLE);
            viewHolder.tvOnlineDesc.setText(paper.product_info.on_line_desc);
        }
        else{
            viewHolder.productInfoPanel.setVisibility(View.GONE);
        }
        // The tag is how the shared click listener tells which paper a row belongs to.
        viewHolder.itemView.setTag(paper);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // attaches item views itself.
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.item_history_practice,viewGroup,false),clickListener);
        return viewHolder;
    }

    public void setPapers(List<PaperInfo> papers) {
        // Only the reference is stored and no change is signalled, so the caller must notify the
        // adapter for the rows to refresh.
        this.papers = papers;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.img_status)
        ImageView imgStatus;
        @BindView(R.id.tv_exercise_name)
        TextView ttxTextName; //试题名字
        @BindView(R.id.tv_quenum)
        TextView ttxCount;//试题 数量
        @BindView(R.id.tv_continue)
        TextView tvContinue;
        @BindView(R.id.rb_difficult)
        RatingBar ratingBar;
        @BindView(R.id.product_info_panel)
        View productInfoPanel;
        @BindView(R.id.tv_online_desc)
        TextView tvOnlineDesc;
        ViewHolder(View itemView,View.OnClickListener clickListener){
            super(itemView);
            // The views are bound first, then the shared listener is set on the whole row.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
}
