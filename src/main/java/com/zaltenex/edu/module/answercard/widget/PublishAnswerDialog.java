/*
 * Fills the shared answer card with the published right answer. When a picture source is given, it
 * also loads that picture into the picture view, which is otherwise hidden.
 */
package com.zaltenex.edu.module.answercard.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zaltenex.edu.ImageLoader;
import com.zaltenex.edu.R;
import com.zaltenex.edu.common.group.GroupManager;

/** The question's result the teacher publishes: the right answer and, when given, its picture. */
public class PublishAnswerDialog extends AnswerCardDialog {

    public PublishAnswerDialog(Context context, GroupManager groupManager) {
        super(context, groupManager, "答题结果", "知道了");
    }

    public void setAnswer(String rightAnswer, String rightAnswerBitmap) {
        messageView.setText("正确答案：" + rightAnswer);
        // A null or empty source hides the picture and skips the load.
        pictureView.setVisibility(TextUtils.isEmpty(rightAnswerBitmap) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(rightAnswerBitmap)) {
            ImageLoader.ImageLoaderOption option = new ImageLoader.ImageLoaderOption();
            // The same drawable stands in both while the image loads and if the load fails.
            option.placeholderResId = R.drawable.lc_answer_option;
            option.errorResId = R.drawable.lc_answer_option;
            ImageLoader.getInstance().load(getContext(), rightAnswerBitmap, pictureView, option);
        }
    }
}
