/*
 * Lists the user's comments on questions. Each row shows the comment under a styled "我的点评：" label,
 * an optional customer-service reply whose links can be tapped, the question itself drawn into an
 * ImageTextView through a ContentProxy, and a red dot while the comment is unread. After every
 * addItems or setDataList call the whole list is re-sorted by QuestionComment's natural order, so
 * positions follow that order rather than arrival order. One SpannableStringBuilder is reused for
 * both text blocks of every bind.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.model.ContentProxy;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.widgets.span.CustomUrlSpan;

import java.util.Collections;
import java.util.List;

public class CommentOfQuestionAdapter extends AbstractBaseRecycleViewAdapter<QuestionComment> {

    private ContentProxy contentProxy;
    private View.OnClickListener clickListener;
    /**
     * This builder is shared by all binds and is cleared before each use, which drops both its
     * text and its old spans.
     */
    SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

    public CommentOfQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public void addItems(List<QuestionComment> list) {
        super.addItems(list);
        // The full list is re-sorted, not just the new items, so rows already shown can change
        // position.
        Collections.sort(items);
    }

    @Override
    public void setDataList(List<QuestionComment> list) {
        super.setDataList(list);
        Collections.sort(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        mHolder.replyButton.setTag(position);
        mHolder.replyButton.setOnClickListener(clickListener);

        //设置我的点评文字内容
        QuestionComment model = getItem(position);
        // Clearing first keeps the previous row's text and spans from leaking into this one.
        contentBuilder.clear();
        contentBuilder.append("我的点评：");
        // The start index marks where the label ends, so the spans below style only the label. For
        // example "我的点评：" is 5 characters, so start is 5 and the spans cover indices 0 to 4,
        // leaving the comment text in the view's default style.
        int start = contentBuilder.length();
        contentBuilder.append(model.content);
        int blackColor = Color.parseColor("#333333");
        contentBuilder.setSpan(new ForegroundColorSpan(blackColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 13 a size in dip, not pixels.
        contentBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mHolder.contentText.setText(contentBuilder);

        //设置回复内容
        if (!TextUtils.isEmpty(model.reply_content)) {
            mHolder.replyText.setVisibility(View.VISIBLE);
            contentBuilder.clear();
            // With its trailing space this label is 6 characters, so start becomes 6.
            contentBuilder.append("客服回复： ");
            start = contentBuilder.length();
            contentBuilder.append(model.reply_content);
            contentBuilder.setSpan(new ForegroundColorSpan(blackColor), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The styled text goes through CustomUrlSpan.interceptHyperLink, and
            // LinkMovementMethod makes the view pass taps on link spans to those spans.
            mHolder.replyText.setText(CustomUrlSpan.interceptHyperLink(context, contentBuilder));
            mHolder.replyText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mHolder.replyText.setVisibility(View.GONE);
        }

        //设置题目
        String content = null;
        Question question = model.obj_info;
        if (question != null) {
            // For a multi-part question the text comes from the question's own content.
            if (question.is_multi != 0) {
                content = question.content;
                if (question.contentProxy == null) {
                    question.contentProxy = new ContentProxy(content);
                }
            } else {

                // Types 5 and 6 prefer the question's own content and fall back to the first topic
                // when it is empty. Every other type reads the first topic directly, so topic_list
                // must hold at least one entry there.
                if (question.qtype == 5 || question.qtype == 6) {
                    content = question.content;
                    if (StringUtils.isEmpty(content)) {
                        content = question.topic_list.get(0).content;
                    }
                } else {
                    content = question.topic_list.get(0).content;
                }
                // The proxy is cached on the question object, so it is built once and reused each
                // time the row is bound again.
                if (question.contentProxy == null) {
                    question.contentProxy = new ContentProxy(content);
                }
            }
            // The field holds only the proxy of the row bound last.
            contentProxy = question.contentProxy;
            // The question-type tag is put on the view before the proxy fills it.
            mHolder.questionContent.setTag(ExerciseDataConverter.getQuestionTypeTag(question.qtype));
            contentProxy.setView(mHolder.questionContent);
            mHolder.questionContent.setVisibility(View.VISIBLE);
        } else {
            mHolder.questionContent.setVisibility(View.GONE);
        }

        // is_read equal to 0 marks an unread comment; any other value hides the dot.
        if (model.is_read == 0) {
            mHolder.redPoint.setVisibility(View.VISIBLE);
        } else {
            mHolder.redPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_comment_of_question_item, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;//点评的内容
        TextView replyText;//回复的内容
        ImageTextView questionContent;//题目
        TextView replyButton;//回复按钮

        View redPoint;//回复标志（是否读过）

        public ViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.text_comment_content);
            replyText = (TextView) itemView.findViewById(R.id.text_comment_reply);
            questionContent = (ImageTextView) itemView.findViewById(R.id.text_question_content);
            replyButton = (TextView) itemView.findViewById(R.id.text_comment_btn);

            redPoint = itemView.findViewById(R.id.red_point);

        }
    }
}
