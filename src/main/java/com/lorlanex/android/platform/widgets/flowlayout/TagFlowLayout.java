package com.lorlanex.android.platform.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A {@link FlowLayout} filled from a {@link TagAdapter}: one child per item, marked selected when
 * the adapter says so.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setSelected(adapter.isSelected(i));
            addView(tag);
        }
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }
}
