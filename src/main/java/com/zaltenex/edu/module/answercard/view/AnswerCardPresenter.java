/*
 * Connects the answer card view to the component's stored question state and to question events.
 * attachView restores the current state at once by calling one view method, and each event handler
 * afterwards forwards the event's fields to the view. Between detachView and the next attachView,
 * events are dropped because the view field is null.
 */
package com.zaltenex.edu.module.answercard.view;

import android.text.TextUtils;

import com.zaltenex.edu.component.answercard.AnswerCardComponent;
import com.zaltenex.edu.module.answercard.message.OnMyAnswerEvent;
import com.zaltenex.edu.module.answercard.message.OnPublishAnswerEvent;
import com.zaltenex.edu.module.answercard.message.OnQuestionCloseEvent;
import com.zaltenex.edu.module.answercard.message.OnQuestionCreateEvent;
import com.zaltenex.edu.module.answercard.message.OnRightAnswerEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

/**
 * 答题卡Presenter
 */
public class AnswerCardPresenter extends EventPresenter implements AnswerCardContract.Presenter {

    private AnswerCardContract.View view;
    private AnswerCardComponent component;

    public AnswerCardPresenter(AnswerCardComponent component) {
        this.component = component;
    }

    @Override
    public void attachView(AnswerCardContract.View view) {
        this.view = view;

        // An id above zero means a question exists: a known right answer closes the dialogs, else
        // a stored own answer is shown, else the question dialog opens. For example, id 5 with an
        // empty right answer and own answer B shows B. An id of zero or below only closes dialogs.
        if (component.getQuestionId() > 0) {
            if (!TextUtils.isEmpty(component.getRightAnswer())) {
                // 有正确答案时，关闭答题
                view.onQuestionClose(0);
            } else if (!TextUtils.isEmpty(component.getMyAnswer())) {
                // 有我的回答时，显示我的回答弹框
                view.onMyAnswer(component.getQuestionId(), component.getQuestionType(), component.getMyAnswer());
            } else {
                // 如果已发起答题，弹出答题框，并关闭已有弹框
                view.onQuestionCreate(component.getQuestionId(), component.getQuestionType());
            }
        } else {
            // 否则清理现有的答题弹框
            view.onQuestionClose(0);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        // Only clears the view reference, so later events are ignored rather than shown.
        view = null;
    }

    @Override
    public String getMyAnswer() {
        return component.getMyAnswer();
    }

    @Override
    public String getRightAnswer() {
        return component.getRightAnswer();
    }

    /**
     * Each handler runs only while a view is attached; open time and answer count are passed on
     * together with the right answer and its image string.
     */
    public void onEventMainThread(OnPublishAnswerEvent event) {
        if (view != null) {
            view.onPublishAnswer(event.getOpenTime(), event.getAnswerCount(),
                    event.getRightAnswer(), event.getRightAnswerBitmap());
        }
    }

    public void onEventMainThread(OnRightAnswerEvent event) {
        if (view != null) {
            view.onRightAnswer(event.getQuestionId(), event.getQuestionType(), event.getRightAnswer());
        }
    }

    public void onEventMainThread(OnMyAnswerEvent event) {
        if (view != null) {
            view.onMyAnswer(event.getQuestionId(), event.getQuestionType(), event.getMyAnswer());
        }
    }

    public void onEventMainThread(OnQuestionCloseEvent event) {
        if (view != null) {
            view.onQuestionClose(event.getQuestionId());
        }
    }

    public void onEventMainThread(OnQuestionCreateEvent event) {
        if (view != null) {
            view.onQuestionCreate(event.getQuestionId(), event.getQuestionType());
        }
    }

}
