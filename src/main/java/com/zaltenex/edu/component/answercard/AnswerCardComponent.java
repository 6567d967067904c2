/*
 * The listener on the interactive service is added at init and removed at uninit, so it covers the
 * component's whole life. Through it the component tracks the current question's id and type, my
 * accepted answer and the right answer, and posts an event for each callback. An
 * AnswerQuestionEvent from the bus sends an answer to the service. The result comes back through
 * onAnswerResp, and only then is myAnswer set. The getters let a view opened later read the
 * current state.
 */
package com.zaltenex.edu.component.answercard;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.module.answercard.message.AnswerQuestionEvent;
import com.zaltenex.edu.module.answercard.message.OnMyAnswerEvent;
import com.zaltenex.edu.module.answercard.message.OnPublishAnswerEvent;
import com.zaltenex.edu.module.answercard.message.OnQuestionCloseEvent;
import com.zaltenex.edu.module.answercard.message.OnQuestionCreateEvent;
import com.zaltenex.edu.module.answercard.message.OnRightAnswerEvent;
import com.zaltenex.interactive.InteractiveListener;
import com.zaltenex.interactive.InteractiveListenerImpl;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.interactive.QuestionType;

import de.greenrobot.event.EventBus;

/**
 * The teacher's in-class question: asked, my answer as the interactive server takes it, stopped,
 * its right answer and its published result, each posted as it comes.
 */
public class AnswerCardComponent extends BaseComponent {

    private InteractiveService interactiveService;
    private InteractiveListener interactiveListener;
    /**
     * 0 until a question is created or a right answer arrives.
     */
    private long questionId;
    private QuestionType questionType;
    private String myAnswer;
    private String rightAnswer;

    @Override
    public ComponentType getType() {
        return ComponentType.AnswerCard;
    }

    @Override
    protected void onInit() {
        interactiveService = getService(ServiceType.Interactive);
        interactiveService.addListener(interactiveListener = new InteractiveListenerImpl() {
            @Override
            public void onQuestionCreate(long id, QuestionType type) {
                questionId = id;
                questionType = type;
                // A new question clears both answers, so the getters never mix in the answers of
                // the question before it.
                myAnswer = null;
                rightAnswer = null;
                EventBus.getDefault().post(new OnQuestionCreateEvent(id, type));
            }

            @Override
            public void onQuestionClose(long id) {
                // Only posts. The id, type and answers stay, so the getters still report them
                // after the question closes.
                EventBus.getDefault().post(new OnQuestionCloseEvent(id));
            }

            @Override
            public void onAnswerResp(long id, String answer, boolean success) {
                // Drops failed responses and responses for an earlier question. For example, with
                // current id 12, a late response for 11 is ignored and myAnswer keeps its value.
                if (success && id == questionId) {
                    myAnswer = answer;
                    EventBus.getDefault().post(new OnMyAnswerEvent(id, questionType, answer));
                }
            }

            @Override
            public void onRightAnswer(long id, QuestionType type, String answer) {
                // A right answer for another id (say 20 while 12 is held) makes that question
                // current and clears my answer, which belonged to 12. For the same id, my answer
                // is kept.
                if (id != questionId) {
                    questionId = id;
                    myAnswer = null;
                }
                // Set for either id, so the type follows the latest right answer.
                questionType = type;
                rightAnswer = answer;
                EventBus.getDefault().post(new OnRightAnswerEvent(id, type, answer));
            }

            @Override
            public void onPublishAnswer(long openTime, long answerCount, String answer, String answerBitmap) {
                // Forwarded as is, and the stored question state is left alone.
                EventBus.getDefault().post(new OnPublishAnswerEvent(openTime, answerCount, answer, answerBitmap));
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUninit() {
        EventBus.getDefault().unregister(this);
        interactiveService.removeListener(interactiveListener);
    }

    public long getQuestionId() {
        return questionId;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void onEventMainThread(AnswerQuestionEvent event) {
        // Only sends the answer. myAnswer changes when onAnswerResp reports success for the
        // current question.
        interactiveService.answer(event.getQuestionId(), event.getAnswer());
    }
}
