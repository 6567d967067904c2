/*
 * Backs an expandable list of papers grouped by category. Each child row shows a paper's title and
 * its total question count, formatted by a string resource. Taps on the row or its start button go
 * through one shared listener, which calls back with the group and child positions the row was
 * last bound for. Views are looked up again on each bind because no holder is kept.
 */
package com.lorlanex.android.tiku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.storage.bean.Categories;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's papers ("我的课程 - 试卷") grouped by category: a group row per category, a child row
 * per paper with its title, question count and a "做题" button. Groups and children are parallel
 * lists: {@code papers.get(i)} holds the papers of {@code categories.get(i)}.
 */
public class PaperExamAdapter extends BaseExpandableListAdapter {

    /** A paper's row (or its button) was tapped. */
    public interface OnChildBtnClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }

    private final LayoutInflater inflater;
    private List<Categories> categories = new ArrayList<>();
    private List<List<PaperInfo>> papers = new ArrayList<>();
    private OnChildBtnClickListener onChildBtnClickListener;

    public PaperExamAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    public void setOnChildBtnClickListener(OnChildBtnClickListener listener) {
        this.onChildBtnClickListener = listener;
    }

    /** Replaces the groups and their papers; no notify is made. */
    public void setData(List<Categories> categories, List<List<PaperInfo>> papers) {
        // Null becomes an empty list so later size calls don't throw. Non-null lists are kept as
        // given, not copied.
        this.categories = categories != null ? categories : new ArrayList<Categories>();
        this.papers = papers != null ? papers : new ArrayList<List<PaperInfo>>();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A papers list shorter than categories, or a null entry, reports no papers. For example,
        // three categories and two paper lists give 0 for group 2.
        if (groupPosition >= papers.size() || papers.get(groupPosition) == null) {
            return 0;
        }
        return papers.get(groupPosition).size();
    }

    @Override
    public Categories getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public PaperInfo getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount there is no guard here. It stays in range only because the list
        // asks for children it was told exist.
        return papers.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returning false keeps the list from relying
        // on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group layout's root must be a TextView for this cast.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.item_paper_exam_group, parent, false));
        view.setText(getGroup(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.item_paper_exam_child, parent, false);
        // The count text formats paper.total with the papers_paper_count string resource.
        PaperInfo paper = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.text_paper_title)).setText(paper.title);
        ((TextView) view.findViewById(R.id.text_paper_count)).setText(
                view.getContext().getString(R.string.papers_paper_count, paper.total));
        // One listener serves both the row and its button, so either reports the same positions.
        // It is rebuilt on each bind so a recycled row reports its current positions.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildBtnClickListener != null) {
                    onChildBtnClickListener.onChildClick(v, groupPosition, childPosition);
                }
            }
        };
        view.setOnClickListener(click);
        // The child layout must contain btn_start_paper; otherwise findViewById returns null and
        // this line throws.
        view.findViewById(R.id.btn_start_paper).setOnClickListener(click);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
