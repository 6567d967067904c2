/*
 * Backs an expandable list from two inputs: the level-1 categories in order, and a map from each
 * level-1 id to its level-2 categories. Every child lookup goes through childrenOf, so a group
 * with no map entry simply has no children. Rows are recycled through convertView, so each bind
 * sets every view it shows.
 */
package com.lorlanex.android.tiku.ui.selectcategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.storage.bean.Categories;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The exam picker's list: one group per level-1 category (icon, name, open/closed arrow), its
 * level-2 exams as children.
 */
public class SelectExamAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    private final List<Categories> tops;
    private final Map<Long, List<Categories>> childrenMap;

    public SelectExamAdapter(Context context, List<Categories> tops, Map<Long, List<Categories>> childrenMap) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty, so getGroupCount gives 0 instead of failing.
        this.tops = tops == null ? new ArrayList<>() : tops;
        this.childrenMap = childrenMap;
    }

    /**
     * Looks up the group's children by the group's id. A null map or a missing key gives a new
     * empty list, so a top whose id has no entry shows zero children.
     */
    private List<Categories> childrenOf(int groupPosition) {
        List<Categories> children = childrenMap == null ? null
                : childrenMap.get(tops.get(groupPosition).getId());
        return children == null ? new ArrayList<>() : children;
    }

    @Override
    public int getGroupCount() {
        return tops.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public Categories getGroup(int groupPosition) {
        return tops.get(groupPosition);
    }

    @Override
    public Categories getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        Long id = tops.get(groupPosition).getId();
        // A category without an id falls back to its group position.
        return id == null ? groupPosition : id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Long id = getChild(groupPosition, childPosition).getId();
        // Same fallback for children, using the child position.
        return id == null ? childPosition : id;
    }

    @Override
    public boolean hasStableIds() {
        // Declares the ids above stable; they come from category ids where present.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_exam_group, parent, false);
        }
        Categories group = getGroup(groupPosition);
        ImageView icon = convertView.findViewById(R.id.iv_group_icon);
        TextView name = convertView.findViewById(R.id.tv_group_name);
        ImageView arrow = convertView.findViewById(R.id.iv_group_arrow);
        // An icon resource of 0 means no icon. The image is cleared so a recycled row does not
        // keep the previous group's icon.
        if (group.getIconRes() != 0) {
            icon.setImageResource(group.getIconRes());
        } else {
            icon.setImageDrawable(null);
        }
        name.setText(group.getName());
        // The arrow is turned 90 degrees while the group is open and back to 0 when it is closed.
        arrow.setRotation(isExpanded ? 90f : 0f);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_exam_child, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_child_name);
        name.setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
