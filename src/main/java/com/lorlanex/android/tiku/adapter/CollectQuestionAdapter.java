/*
 * Feeds an expandable list from two parallel lists: the group at index i is a category, and the
 * list at index i of children holds that category's boxes. Group rows use the platform's one-line
 * layout and child rows its two-line layout, both recycled when the list passes back a view. Each
 * child row gets its own click handler, which passes the tapped row's group and child positions to
 * the listener.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlanex.android.tiku.storage.bean.CourseSecond;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import java.util.List;

/**
 * The favourites screen's list: one group per exam category, one row per question box with how many
 * of its questions the user keeps. A tap on a row goes to the listener.
 */
public class CollectQuestionAdapter extends BaseExpandableListAdapter {

    /** Told which box row was tapped. */
    public interface OnChildBtnClickListner {
        void onChildClick(View v, int groupPosition, int childPosition);
    }

    private final Context context;
    private final OnChildBtnClickListner listener;
    private final List<CourseSecond> groups;
    /**
     * Must have an entry for every group index, or getChildrenCount and getChild throw for the
     * groups that have none.
     */
    private final List<List<QuestionBox>> children;

    public CollectQuestionAdapter(Context context, OnChildBtnClickListner listener, List<CourseSecond> groups,
                                  List<List<QuestionBox>> children) {
        this.context = context;
        this.listener = listener;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public CourseSecond getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public QuestionBox getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since child 0 of every group has id 0; this is tolerable
        // only because hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are bare positions that shift whenever the lists change, so they cannot be stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        // A null group entry is shown as an empty row title, not an error; a null box in
        // getChildView is not guarded and throws.
        CourseSecond group = getGroup(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(group == null ? "" : group.getName());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        // The second line shows the box's total as a plain decimal, so 12 is shown as "12".
        QuestionBox box = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(box.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.valueOf(box.total));
        // A new handler is set on every bind and replaces the one on a recycled view, so the
        // captured positions always match the row shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChildClick(v, groupPosition, childPosition);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves as selectable, so the list treats them as enabled rows.
        return true;
    }
}
