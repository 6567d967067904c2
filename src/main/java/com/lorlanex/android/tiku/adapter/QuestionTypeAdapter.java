/*
 * Shows question types as a grid of text cells. The single selection is kept in each
 * QuestionType's own selected flag. A tap rewrites every flag by type code, redraws the grid, and
 * then calls the listener with the tapped position. The flags live in the QuestionType objects the
 * caller passed in, so anyone holding that list sees the selection too.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.model.QuestionType;

import java.util.List;

/**
 * Grid of question types to practise: one cell per type; a tap picks that type alone (shown
 * highlighted) and tells the listener.
 */
public class QuestionTypeAdapter extends BaseAdapter {

    /** Hears a cell being picked. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<QuestionType> questionTypes;
    private final LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    public QuestionTypeAdapter(List<QuestionType> questionTypes, Context context) {
        this.questionTypes = questionTypes;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Marks the type with this code as picked (and no other); -1 picks none. */
    public void setSelectedType(int type) {
        for (QuestionType questionType : questionTypes) {
            questionType.selected = questionType.type == type;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return questionTypes == null ? 0 : questionTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return questionTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_type, parent, false);
        }
        // The item layout's root must be a TextView for this cast.
        TextView labelView = (TextView) convertView;
        QuestionType questionType = questionTypes.get(position);
        labelView.setText(questionType.label);
        labelView.setSelected(questionType.selected);
        // Text colour, background and selected state are all set on every bind, so a recycled cell
        // doesn't keep the previous type's look.
        labelView.setTextColor(labelView.getResources().getColor(questionType.selected
                ? R.color.common_white : R.color.common_text_color_444444));
        labelView.setBackgroundResource(questionType.selected ? R.drawable.shape_request_bum_button
                : R.drawable.shape_request_bum_button_unchecked);
        labelView.setOnClickListener(v -> {
            // The flags are updated and the grid notified before the listener runs, so the
            // listener already sees the new selection.
            setSelectedType(questionType.type);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }
}
