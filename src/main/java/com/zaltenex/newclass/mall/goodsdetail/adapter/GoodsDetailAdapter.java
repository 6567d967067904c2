/*
 * Holds the rows of the goods-detail list and turns each row into a view holder. A row's type() is
 * a layout resource id: getItemViewType returns it, onCreateViewHolder inflates that same id and
 * picks the holder class matching it, and onBindViewHolder hands the row, the context and the
 * position to the holder's bindData. setData replaces all rows with a full refresh, while addData
 * appends rows and announces only the inserted range.
 */
package com.zaltenex.newclass.mall.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.model.Visitable;
import com.zaltenex.newclass.mall.R;
import com.zaltenex.newclass.mall.goodsdetail.viewholder.GoodsServiceInfoHolder;
import com.zaltenex.newclass.mall.goodsdetail.viewholder.GoodsTeacherHolder;
import com.zaltenex.newclass.mall.goodsdetail.viewholder.GrayItemDividerHolder;
import com.zaltenex.newclass.mall.goodsdetail.viewholder.ItemAllInfoHolder;
import com.zaltenex.newclass.mall.goodsdetail.viewholder.ItemDataExceptionHolder;
import com.zaltenex.newclass.mall.goodsdetail.viewholder.ItemTitleHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the goods-detail list (titles, teachers, services, dividers, links, empty/error
 * rows). A row's view type is its layout, which picks its holder.
 */
public class GoodsDetailAdapter extends RecyclerView.Adapter<BaseViewHolder<Visitable>> {

    /**
     * Used for inflating, given to the service holder, and passed to every bindData call.
     */
    private final Context context;
    private final List<Visitable> data = new ArrayList<>();

    public GoodsDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends Visitable> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends Visitable> list) {
        // Example: with 4 rows and 3 added, start is 4 and rows 4 to 6 are announced as inserted.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public BaseViewHolder<Visitable> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating the view type directly works only because every row model returns a layout id
        // from type().
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        BaseViewHolder holder;
        if (viewType == R.layout.mall_goods_detail_item_title) {
            holder = new ItemTitleHolder(view);
        } else if (viewType == R.layout.mall_goods_detail_item_all_info) {
            holder = new ItemAllInfoHolder(view);
        } else if (viewType == R.layout.mall_goods_detail_item_gray_divider) {
            holder = new GrayItemDividerHolder(view);
        } else if (viewType == R.layout.mall_goods_detail_item_teacher) {
            holder = new GoodsTeacherHolder(view);
        } else if (viewType == R.layout.mall_goods_detail_item_service) {
            holder = new GoodsServiceInfoHolder(view, context);
        } else if (viewType == R.layout.mall_goods_detail_item_data_exception) {
            holder = new ItemDataExceptionHolder(view);
        } else {
            // A Visitable whose layout has no branch in this chain fails here, when its holder is
            // first needed, so a new row type needs a branch as well as a layout.
            throw new IllegalArgumentException("no goods-detail row for layout " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<Visitable> holder, int position) {
        holder.bindData(context, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
