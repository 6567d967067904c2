/*
 * A full-screen popup that shows second-level categories in a three-column grid, highlights the
 * selected one, and reports taps to one listener. The caller fills it through setData and
 * setSelectedCategoryId. requestCategoryList only asks the listener to fetch, so the list arrives
 * later through setData. The window and its inner adapter share the listener field. A tap on a
 * different item updates the adapter's selected id before the listener hears of it.
 */
package com.zaltenex.newclass.mall.liveinfo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu24.data.server.entity.SecondCategoryWindowBean;
import com.zaltenex.newclass.mall.R;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * Also the click handler for the close view, which is the only view it registers itself on.
 */
public class SelectSecondCategoryWindow extends PopupWindow
        implements View.OnClickListener{

    private RecyclerView recyclerView;
    private View closeView;

    /**
     * Created once in initView and never replaced, so setData and setSelectedCategoryId always
     * reach the same adapter.
     */
    private SelectSecondCategoryAdapter adapter;

    private Context context;

    /**
     * Optional and read at click time, so it may be set before or after the popup is shown.
     */
    private OnSelectSecondCategoryWindowListener listener;

    public SelectSecondCategoryWindow(Context context) {
        this(context, null);
    }

    public SelectSecondCategoryWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.window_select_second_category, null);
        recyclerView = contentView.findViewById(R.id.select_second_category_recycler_view);
        closeView = contentView.findViewById(R.id.select_second_category_close_view);
        // The span count 3 must match the modulo 3 in the item decoration below, or the column
        // spacing will land on the wrong sides.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        //设置item间距
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Columns come from the adapter position: pos 0 gives 0 % 3 == 0 (first column),
                // pos 2 gives (2+1) % 3 == 0 (third column), and pos 1 falls through to the
                // middle. If the position is -1, -1 % 3 is -1 in Java, but (-1+1) % 3 is 0, so it
                // takes the third-column branch.
                int itemPos = parent.getChildAdapterPosition(view);
                if (itemPos % 3 == 0) {//第一列右边不用边距
                    // First column: 15dp on the left and top, nothing on the right.
                    outRect.set(DisplayUtils.dp2px(context, 15),
                            DisplayUtils.dp2px(context, 15), 0, 0);
                } else if ((itemPos + 1) % 3 == 0) {//第三列左边不用边距
                    outRect.set(0, DisplayUtils.dp2px(context, 15),
                            DisplayUtils.dp2px(context, 15),0);
                } else {
                    // Middle column: 13dp on both sides, with the same 15dp top gap as the other
                    // columns.
                    outRect.set(DisplayUtils.dp2px(context, 13),
                            DisplayUtils.dp2px(context, 15),
                            DisplayUtils.dp2px(context, 13), 0);
                }
            }
        });
        adapter = new SelectSecondCategoryAdapter(context);
        recyclerView.setAdapter(adapter);

        closeView.setOnClickListener(this);

        // MATCH_PARENT width and height below make the popup cover its whole window, with the
        // close view as the way out.
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dismisses first, then notifies, so the listener sees the popup already closed.
        if (view.getId() == R.id.select_second_category_close_view) {
            dismiss();
            if (listener != null) {
                listener.onCloseViewClick();
            }
        }
        // Reports every click to the Sensors Data auto-tracking helper, whatever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setListener(OnSelectSecondCategoryWindowListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list and rebinds all items, which also applies any id stored earlier by
     * setSelectedCategoryId.
     */
    public void setData(List<SecondCategoryWindowBean> data) {
        if (adapter != null) {
            adapter.setDataList(data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the id, without redrawing. The highlight changes at the next bind, for example
     * after setData.
     */
    public void setSelectedCategoryId(int categoryId) {
        if (adapter != null) {
            adapter.setSelectedCategoryId(categoryId);
        }
    }

    /**
     * Does not fetch anything itself. The listener is expected to load the list and pass it back
     * through setData.
     */
    public void requestCategoryList() {
        if (listener != null) {
            listener.onGetSecondCategoryList();
        }
    }

    class SelectSecondCategoryAdapter extends AbstractBaseRecycleViewAdapter<SecondCategoryWindowBean>{

        /**
         * Defaults to 0, so an item whose secondCategoryId is 0 shows as selected until another id
         * is set.
         */
        private int selectedCategoryId;

        public SelectSecondCategoryAdapter(Context context) {
            super(context);
        }

        public void setSelectedCategoryId(int categoryId) {
            selectedCategoryId = categoryId;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectSecondCategoryItemViewHolder itemViewHolder = (SelectSecondCategoryItemViewHolder) holder;
            final SecondCategoryWindowBean item = (SecondCategoryWindowBean) getItem(position);
            // The selected state is shown through View.setSelected, so its look comes from the
            // item layout's state drawables.
            if (item.secondCategoryId == selectedCategoryId) {
                itemViewHolder.nameView.setSelected(true);
            } else {
                itemViewHolder.nameView.setSelected(false);
            }
            itemViewHolder.nameView.setText(item.secondCategoryName);
            // A new listener is attached on each bind, and it captures this item and position.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Tapping the already selected item is only tracked. No callback and no redraw
                    // happen.
                    if (item.secondCategoryId == selectedCategoryId) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Updated before the callback, so a listener that reads or resets the
                    // selection sees the new id.
                    selectedCategoryId = item.secondCategoryId;
                    if (SelectSecondCategoryWindow.this.listener != null) {
                        SelectSecondCategoryWindow.this.listener.onSecondCategoryItemClick(position, item.secondCategoryId);
                        // Rebinds every item so that the old highlight is cleared and the new one
                        // is drawn.
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectSecondCategoryItemViewHolder(createItemView(parent, R.layout.item_select_second_category_layout));
        }

        private View createItemView(ViewGroup parent, @LayoutRes int layoutId) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return itemView;
        }

        class SelectSecondCategoryItemViewHolder extends RecyclerView.ViewHolder{

            public TextView nameView;

            public SelectSecondCategoryItemViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.item_second_category_name_view);
            }
        }
    }

    /**
     * Callbacks for item picks (adapter position plus category id), close taps, and requests to
     * load the list.
     */
    public interface OnSelectSecondCategoryWindowListener{
        void onSecondCategoryItemClick(int position, int categoryId);
        void onCloseViewClick();
        void onGetSecondCategoryList();
    }
}
