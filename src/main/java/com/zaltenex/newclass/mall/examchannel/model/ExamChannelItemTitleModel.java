/*
 * Describes a selectable section title of type 6, with an optional untyped extra payload and a
 * click listener; selected starts false and changes only through setSelected.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import android.view.View;

import com.lorlanex.android.platform.model.Visitable;

public class ExamChannelItemTitleModel implements Visitable {
    private String title;
    /**
     * An untyped payload returned as stored, so callers must cast it back to what they put in.
     */
    private Object extra;
    private boolean selected = false;
    private View.OnClickListener clickListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    @Override
    public int type() {
        return 6;
    }
}
