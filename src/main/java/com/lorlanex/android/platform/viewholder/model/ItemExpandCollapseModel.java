package com.lorlanex.android.platform.viewholder.model;

import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.viewholder.CommonExpandCollapseListener;

/**
 * The "expand / collapse" row of a list: its two labels, its index in the collapsed list, whether
 * the block behind it is shown, and the listener that shows or hides the block. Its view type is
 * the layout {@code platform_item_expand_collapse}.
 */
public class ItemExpandCollapseModel implements Visitable {

    private String expandText;
    private String collapseText;
    private int position;
    private boolean expanded;
    private CommonExpandCollapseListener listener;

    @Override
    public int type() {
        return R.layout.platform_item_expand_collapse;
    }

    /** The label to show now: the collapse text while expanded, else the expand text. */
    public String getText() {
        return expanded ? collapseText : expandText;
    }

    public void setExpandText(String expandText) {
        this.expandText = expandText;
    }

    public void setCollapseText(String collapseText) {
        this.collapseText = collapseText;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public CommonExpandCollapseListener getListener() {
        return listener;
    }

    public void setListener(CommonExpandCollapseListener listener) {
        this.listener = listener;
    }
}
