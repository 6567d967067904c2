/*
 * A compound LinearLayout that inflates its layout into itself and shows an "already ordered"
 * person count. setAlreadyOrderCount renders the number with the suffix 人 appended.
 */
package com.zaltenex.newclass.mall.liveinfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.newclass.mall.R;

public class StaticOrderView extends LinearLayout {

    private TextView countView;

    private Context context;

    public StaticOrderView(Context context) {
        this(context, null);
    }

    public StaticOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.static_order_person_count_layout, this, true);
        // Looked up from the inflated root, which is this view itself because of attachToRoot
        // true.
        countView = view.findViewById(R.id.already_order_count_view);
    }

    /**
     * For example, 25 is shown as "25人", and negative values are shown as given.
     */
    public void setAlreadyOrderCount(int alreadyOrderCount) {
        countView.setText(String.valueOf(alreadyOrderCount) + "人");
    }
}
