/*
 * Shows a group's name and description as a tip page before its questions, along with a slide hint
 * image. The grouped question wrapper comes in through the arguments, is read in onCreate, and is
 * shown once onCreateView has found the views. The views are themed right after the content is
 * filled in.
 */
package com.lorlanex.android.tiku.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.question.QuestionIndex;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

public class QuestionTipsFragment extends AppBaseFragment {

    private QuestionWrapper question;
    private QuestionIndex questionIndex;
    private LinearLayout tipContainer;
    private ImageView handTip;
    private TextView tipsText;


    /**
     * Needs question.group to be non-null, because its fields are read without a check.
     */
    private void showGroupTips() {
        if (question != null) {
            String groupTitle = question.group.group_name;
            // The index is set to 0, 0 and the group name is used as the title.
            questionIndex.setIndex(0, 0);
            questionIndex.setTitle(groupTitle);
            tipsText.setText(question.group.group_desc);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().setBackgroundColor(tipContainer, R.color.question_answer_card_bg_color);
        getThemePlugin().setTextColor(tipsText, R.color.text_content);
        getThemePlugin().setImageResource(handTip, R.mipmap.slide_tips);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("questionWrapper")) {
            question = bundle.getParcelable("questionWrapper");
            bundle.getInt("groupIndex", 0);

            // Clearing the arguments means the wrapper is read from them only once.
            bundle.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_question_tips, container, false);
        questionIndex = v.findViewById(R.id.index_question_tips);
        tipsText = v.findViewById(R.id.tv_question_tips_txt);
        handTip = v.findViewById(R.id.iv_hand_tip);
        tipContainer = v.findViewById(R.id.ll_tip_container);

        showGroupTips();
        applyTheme();
        return v;
    }
}
