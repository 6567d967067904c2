/*
 * Shows the intro page for a question group: the group's name as the index title and its
 * description as the tip text, with a themed hand image. bindData reads everything from the
 * arguments while the view is being built, and then the theme is applied.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.question.QuestionIndex;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.health.R;

public class QuestionTipsFragment extends BaseFragment {
    private QuestionIndex questionIndex;
    private TextView tipText;
    private ImageView handImage;
    private LinearLayout tipContainer;
    private QuestionWrapper question;
    private int groupIndex;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question_tips, container, false);
        questionIndex = (QuestionIndex) view.findViewById(R.id.index_question_tips);
        tipText = (TextView) view.findViewById(R.id.tv_question_tips_txt);
        handImage = (ImageView) view.findViewById(R.id.iv_hand_tip);
        tipContainer = (LinearLayout) view.findViewById(R.id.ll_tip_container);
        // bindData reads the arguments here rather than in a(Bundle), so the wrapper is only
        // looked at once the views exist.
        bindData();
        // applyTheme needs tipContainer, tipText and handImage, so it runs after the lookups
        // above.
        applyTheme();
        return view;
    }

    private void bindData() {
        Bundle args = j();
        // The argument Bundle, the wrapper and its group must all be non-null, or the lines below
        // throw NullPointerException. groupIndex falls back to 0 when the key is absent.
        question = args.getParcelable("questionWrapper");
        groupIndex = args.getInt("groupIndex", 0);
        String title = question.group.group_name;
        questionIndex.setIndex(0, 0);
        questionIndex.setTitle(title);

        tipText.setText(question.group.group_desc);
    }

    @Override public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyResource(tipContainer, R.color.question_answer_card_bg_color);
        getThemePlugin().applyResource(tipText, R.color.text_content);
        getThemePlugin().applyResource(handImage, R.mipmap.slide_tips);
    }
}
