/*
 * Shows a bottom dialog that lists items by name in a vertical RecyclerView, with a divider under
 * each row and a cancel text that closes it. Callers pass the list through setItems and a listener
 * through setOnItemClickListener before the dialog is first shown. onCreate hands the list to a
 * new BottomListDialogAdapter just once, at creation. Tapping a row passes the item and its
 * position to the listener without closing the dialog. Every click is also reported to the Sensors
 * Data auto-track helper.
 */
package com.lorlanex.android.platform.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.model.ListItemBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 底部列表选择dialog
 */

public class CommonBottomListDialog<T extends ListItemBean> extends BaseBottomDialog {

    private View container;
    private RecyclerView recyclerView;
    /**
     * Both fields end up pointing at the same text_cancel view: one receives the label and the
     * other the click handler.
     */
    private TextView cancelButton, cancelTextView;
    private BottomListDialogAdapter adapter;

    private String cancelLabel;
    /**
     * Read only in onCreate, so replacing the list after the dialog has been created does not
     * reach the adapter.
     */
    private List<T> items;
    private RecyclerView.ItemDecoration itemDecoration;
    private OnItemClickListener itemClickListener;
    /**
     * Zero counts as unset, and onCreate then leaves the layout's own background in place.
     */
    private int backgroundColor;

    public interface OnItemClickListener {

        void onItemClick(ListItemBean item, int position);
    }

    public CommonBottomListDialog(Context context) {
        super(context);
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_dialog_bottom_list);
        cancelTextView = (TextView) findViewById(R.id.text_cancel);
        // A null or empty label keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancelTextView.setText(cancelLabel);
        }

        container = findViewById(R.id.container);
        if (backgroundColor != 0) {
            container.setBackgroundColor(backgroundColor);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A caller-supplied decoration replaces the default divider rather than being added to it;
        // the default is 1 pixel high in the divider color resource.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            //默认分割线样式
            recyclerView.addItemDecoration(new CommonBottomListDialogItemDecoration(getContext(), getContext().getResources().getColor(R.color.divider_color_dbdbdb), 1));
        }

        adapter = new BottomListDialogAdapter();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        cancelButton = (TextView) findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel only closes the dialog; the item listener is not told.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Makes the dialog window span the full width while staying only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Binds each item's getName() to the row text; a null list counts as zero rows.
     */
    public class BottomListDialogAdapter extends RecyclerView.Adapter {

        private List<T> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rootView = inflater.inflate(R.layout.platform_dialog_item_bottom_list, parent, false);
            return new ItemViewHolder(rootView);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.nameText.setText(items.get(position).getName());
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // With no listener set, a row tap only triggers the tracking call, and the
                    // dialog stays open either way.
                    if (null != itemClickListener) {
                        // Uses the position captured when the row was bound.
                        itemClickListener.onItemClick(items.get(position), position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        public void setItems(List<T> items) {
            this.items = items;
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;

            public ItemViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.text_item_name);
            }
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
