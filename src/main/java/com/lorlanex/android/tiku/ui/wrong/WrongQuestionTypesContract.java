package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes.WrongQuestionTypeCount;

import java.util.List;

/**
 * Contract of the question-type tab of the wrong-question book (and of the destroyed questions):
 * the user's question count per question type, and the question ids of one type.
 */
public interface WrongQuestionTypesContract {

    interface WrongQuestionTypesMvpView extends MvpView {
        /** The question types that hold at least one of the user's questions, with their counts. */
        void onGetQuestionTypes(List<WrongQuestionTypeCount> types);

        void onGetQuestionTypesFailure(Throwable throwable);

        /** The ids of the questions of the type asked for, with its title. */
        void onGetErrorQuestion(long[] ids, String title);

        void onGetErrorQuestionFailure(Throwable throwable);
    }

    interface WrongQuestionTypesMvpPresenter<V extends WrongQuestionTypesMvpView> extends MvpPresenter<V> {
        void getQuestionTypes(String authorization, long boxId, long materialId);

        /** All the question ids of question type {@code qtype} (at most {@code count}). */
        void getErrorQuestion(String authorization, long boxId, long materialId, int qtype, int count, String title);
    }
}
