/*
 * Backs an expandable list whose group and child rows are each a single TextView. Subclasses
 * supply only the text for a group and for a child. This base class handles counts, lookup, view
 * reuse and tap forwarding. setData keeps the caller's list references rather than copying them,
 * so later edits to those lists show up on the next redraw. A child tap goes to whichever listener
 * is set when the tap happens, with the positions the row was last bound for.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses grouped under their categories ("我的课程"): a row per group and per course.
 * Groups and children are parallel lists: {@code children.get(i)} holds the courses of group i.
 */
public abstract class CourseGroupAdapter<G, C> extends BaseExpandableListAdapter {

    /** A course's row was tapped. */
    public interface OnChildBtnClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }

    private List<G> groups = new ArrayList<>();
    private List<List<C>> children = new ArrayList<>();
    private OnChildBtnClickListener onChildBtnClickListener;

    protected abstract String getGroupName(G group);

    protected abstract String getChildName(C child);

    public void setOnChildBtnClickListener(OnChildBtnClickListener listener) {
        onChildBtnClickListener = listener;
    }

    /**
     * Stores both lists as given, with no null check and no notify. A null list throws on the next
     * count, and the caller must call notifyDataSetChanged to redraw.
     */
    public void setData(List<G> groups, List<List<C>> children) {
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes children has an entry for every group. A group with no matching list throws
        // IndexOutOfBoundsException here instead of showing as empty.
        return children.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups (child 0 of every group gets 0). hasStableIds returning false
        // tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group layout's root must be a TextView, or this cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : inflate(R.layout.item_paper_exam_group, parent));
        view.setText(getGroupName(getGroup(groupPosition)));
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : inflate(R.layout.item_course_child, parent));
        view.setText(getChildName(getChild(groupPosition, childPosition)));
        // A fresh listener is set on every bind, so a recycled row reports the positions it now
        // shows. The field is read at tap time, so a listener set after binding still receives the
        // tap.
        view.setOnClickListener(v -> {
            if (onChildBtnClickListener != null) {
                onChildBtnClickListener.onChildClick(v, groupPosition, childPosition);
            }
        });
        return view;
    }

    /**
     * Passes parent so layout params resolve, but attachToRoot is false because the list attaches
     * the returned row itself.
     */
    private static View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
