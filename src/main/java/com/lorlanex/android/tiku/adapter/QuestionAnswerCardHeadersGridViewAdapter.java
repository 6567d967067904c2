/*
 * Lays out an answer card for a sticky-header grid. The constructor builds the sections once. The
 * grid then asks for headers by section index and for cells by flat position across all sections.
 * singleQuestions is the full question list, groupQuestions gives one header per group, and each
 * question's groupIndex decides its section. A cell's number is the question's place in
 * singleQuestions, which can differ from its place on the card because ungrouped questions are
 * moved first.
 */
package com.lorlanex.android.tiku.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.frg.QuestionAnswerCardFragment;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The answer card's grid: one header per question group (a paper's parts; one untitled section
 * when there are no groups) and under it one numbered cell per question, marked when answered.
 * Tapping a cell posts {@code QUESTION_ANSWER_CARD_ITEM_JUMP} with {@code position} (the question's
 * 0-based place among all questions) and {@code group_index} (its group, -1 without groups).
 */
public class QuestionAnswerCardHeadersGridViewAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private final Activity activity;
    private final List<QuestionWrapper> singleQuestions;
    private final List<QuestionWrapper> groupQuestions;
    private final int type;
    private final int headerLayout;
    private final int itemLayout;
    /** The sections in order: the header title and the questions under it. */
    private final List<Section> sections = new ArrayList<>();

    private static class Section {
        String title;
        List<QuestionWrapper> questions = new ArrayList<>();
    }

    public QuestionAnswerCardHeadersGridViewAdapter(Activity activity, List<QuestionWrapper> singleQuestions,
                                                   List<QuestionWrapper> groupQuestions, int type,
                                                   int headerLayout, int itemLayout) {
        this.activity = activity;
        // Null lists become empty ones, so buildSections and getCount need no null checks.
        this.singleQuestions = singleQuestions == null ? Collections.<QuestionWrapper>emptyList() : singleQuestions;
        this.groupQuestions = groupQuestions == null ? Collections.<QuestionWrapper>emptyList() : groupQuestions;
        this.type = type;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
        buildSections();
    }

    /**
     * Builds one section per group entry in order, then places each question by groupIndex. A
     * question whose index is negative or past the last group goes to one ungrouped section,
     * placed first. For example, two groups and questions with indexes 0, -1, 1, 5 give
     * [ungrouped: -1, 5], [group 0: 0], [group 1: 1].
     */
    private void buildSections() {
        sections.clear();
        Section ungrouped = null;
        List<Section> grouped = new ArrayList<>();
        for (QuestionWrapper group : groupQuestions) {
            Section section = new Section();
            // A group wrapper with no group object gets an empty header title.
            section.title = group.group != null ? group.group.group_name : "";
            grouped.add(section);
        }
        for (QuestionWrapper question : singleQuestions) {
            int groupIndex = question.groupIndex;
            if (groupIndex >= 0 && groupIndex < grouped.size()) {
                grouped.get(groupIndex).questions.add(question);
            } else {
                if (ungrouped == null) {
                    ungrouped = new Section();
                    // The ungrouped section is created only when a question needs it, so a card
                    // with every question grouped has no such header.
                    ungrouped.title = activity.getString(R.string.qui_answer_card);
                }
                ungrouped.questions.add(question);
            }
        }
        if (ungrouped != null) {
            sections.add(ungrouped);
        }
        // Grouped sections follow the ungrouped one, whatever order the questions had in
        // singleQuestions.
        sections.addAll(grouped);
    }

    /** The exercise kind the card was made for (3 for a paper). */
    public int getType() {
        return type;
    }

    @Override
    public int getCountForHeader(int header) {
        // The header index is the section's place in sections, so it counts the ungrouped section
        // when there is one.
        return sections.get(header).questions.size();
    }

    @Override
    public int getNumHeaders() {
        return sections.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(headerLayout, parent, false);
        }
        TextView title = convertView.findViewById(R.id.tv_answer_card_header);
        title.setText(sections.get(position).title);
        return convertView;
    }

    @Override
    public int getCount() {
        // Equals the sum of all section sizes, since buildSections puts each question into exactly
        // one section.
        return singleQuestions.size();
    }

    /**
     * Walks the sections, subtracting each size until the position falls inside one. For example,
     * sections of sizes 3 and 4 map position 5 to index 2 of the second section. Positions at or
     * past the total return null.
     */
    @Override
    public QuestionWrapper getItem(int position) {
        int index = position;
        for (Section section : sections) {
            if (index < section.questions.size()) {
                return section.questions.get(index);
            }
            index -= section.questions.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(itemLayout, parent, false);
        }
        final QuestionWrapper wrapper = getItem(position);
        TextView number = convertView.findViewById(R.id.tv_answer_card_item);
        // indexOf matches by equals against the full list, so the number shown is the first place
        // that question holds there, plus one.
        final int questionPosition = singleQuestions.indexOf(wrapper);
        number.setText(String.valueOf(questionPosition + 1));
        // A cell is marked as selected when the fragment's answered check passes for this single
        // question.
        number.setSelected(wrapper != null
                && QuestionAnswerCardFragment.isAllAnswered(Collections.singletonList(wrapper)));
        // Rebuilt on each bind so a recycled cell posts the position and group of the question it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonMessage message = new CommonMessage(CommonMessage.Type.QUESTION_ANSWER_CARD_ITEM_JUMP);
                message.putExtra("position", questionPosition);
                // A null wrapper sends -1, the same value used for a card without groups.
                message.putExtra("group_index", wrapper == null ? -1 : wrapper.groupIndex);
                EventBus.getDefault().post(message);
            }
        });
        return convertView;
    }
}
