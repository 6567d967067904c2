/*
 * Builds a full-screen dimmed dialog from one layout and binds its title, options row, picture,
 * message text and single button. Subclasses fill in the message and options, and they may
 * override the button's action, which by default dismisses the dialog. setOptions rebuilds the row
 * with one square view for each character of the question type's options and returns those views
 * in display order so a subclass can wire their clicks. destroy dismisses the dialog, then
 * releases it.
 */
package com.zaltenex.edu.module.answercard.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.interactive.QuestionType;

import java.util.ArrayList;
import java.util.List;

/** A dialog of the answer card: a title, the question's options, a line of text and one button that closes it. */
public class AnswerCardDialog extends FineDialog {

    protected final TextView messageView;
    protected final TextView buttonView;
    protected final ImageView pictureView;
    private final LinearLayout optionsView;

    public AnswerCardDialog(Context context, GroupManager groupManager, String title, String button) {
        super(context, R.style.lc_dialog_fullscreen_dim);
        setGroupManager(groupManager);
        setGroupPriority(500);
        // Outside touches do not close the card, so the button, through onButtonClick, is the path
        // the code gives for closing it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.lc_dlg_answer_card);
        ((TextView) findViewById(R.id.lc_answer_card_title)).setText(title);
        optionsView = findViewById(R.id.lc_answer_card_options);
        pictureView = findViewById(R.id.lc_answer_card_picture);
        messageView = findViewById(R.id.lc_answer_card_message);
        buttonView = findViewById(R.id.lc_answer_card_button);
        buttonView.setText(button);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
    }

    protected void onButtonClick() {
        dismiss();
    }

    /** Shows the options of a question of that type, those in {@code chosen} marked. */
    protected List<TextView> setOptions(QuestionType type, String chosen) {
        // Clears the views from any earlier call, so after repeated calls only the latest
        // question's options remain.
        optionsView.removeAllViews();
        List<TextView> options = new ArrayList<>();
        // Each option is a 40 dp square with side margins of an eighth of that. With a density of
        // 3, the side is 120 px and each margin is 15 px.
        int size = DisplayUtils.dp2px(getContext(), 40);
        for (char option : type.getOptions().toCharArray()) {
            TextView view = new TextView(getContext());
            view.setText(String.valueOf(option));
            view.setGravity(Gravity.CENTER);
            view.setBackgroundResource(R.drawable.lc_answer_option);
            // An option is selected when its character occurs anywhere in chosen. With chosen
            // "AC", the views A and C are selected. A null chosen selects none.
            view.setSelected(chosen != null && chosen.indexOf(option) >= 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            optionsView.addView(view, params);
            options.add(view);
        }
        return options;
    }

    public void destroy() {
        dismiss();
        release();
    }
}
