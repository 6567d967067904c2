/*
 * Base for two-level expandable lists: group items live in a list, and each group's children are
 * kept in a map under a key that the subclass derives from the group's position. Subclasses
 * provide getGroupKey plus createGroupView and createChildView, and getGroupView and getChildView
 * hand their arguments straight to those two. Child lookups and counts derive the key again on
 * every call, so the key for a position has to stay the same while the list is shown.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * G is the group item type, ID the map key type and C the child item type.
 */
public abstract class GenericExpandableListAdapter<G,ID,C> extends BaseExpandableListAdapter {

    protected LayoutInflater inflater;
    protected List<G> groups;
    /**
     * A group whose key has no entry here is treated as having no children.
     */
    protected Map<ID,List<C>> childrenMap;
    
    public GenericExpandableListAdapter(Context context,List<G>groups,Map<ID,List<C>> childrenMap){
        inflater = LayoutInflater.from(context);
        this.groups=groups;
        this.childrenMap=childrenMap;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ID key=getGroupKey(groupPosition,groups);
        // Resolves the position to its key, then indexes into that group's child list.
        return childrenMap.get(key).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within their group, so two groups share ids 0, 1, 2 and so
        // on.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        return createChildView(groupPosition,childPosition,isLastChild,convertView,parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing map entry counts as 0 children; for example, a group whose key was never put
        // in the map shows nothing when expanded.
        if(childrenMap.get(getGroupKey(groupPosition,groups))!=null)
            return childrenMap.get(getGroupKey(groupPosition,groups)).size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions as well, which is why hasStableIds below reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        return createGroupView(groupPosition,isExpanded,convertView,parent);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is reported as selectable, so the list treats each one as clickable.
        return true;
    }

    /**
     * 初始化GroupView
     */
    protected abstract View createGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent);
    
    /**
     * 初始化ChildView
     */
    protected abstract View createChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent);

    /**
     * 根据位置得到Key
     */
    protected abstract ID getGroupKey(int groupPosition, List<G> groups2);
    
}
