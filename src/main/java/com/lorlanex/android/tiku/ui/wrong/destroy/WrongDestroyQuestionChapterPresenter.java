package com.lorlanex.android.tiku.ui.wrong.destroy;

import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.JApi;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionCategoryContract;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterContract;
import com.lorlanex.android.tiku.ui.wrong.WrongQuestionChapterPresenter;

/**
 * The chapter tree of the destroyed wrong questions: the same tree as the wrong-question book's,
 * counting and opening the questions the user has destroyed.
 */
public class WrongDestroyQuestionChapterPresenter<V extends WrongQuestionChapterContract.WrongQuestionChapterMvpView>
        extends WrongQuestionChapterPresenter<V> {

    public WrongDestroyQuestionChapterPresenter(JApi jApi, ITikuApi tikuApi) {
        super(jApi, tikuApi);
    }

    @Override
    protected int state() {
        return WrongQuestionCategoryContract.STATE_DESTROYED;
    }

    /** The destroyed list gives its count as the chapter's question total. */
    @Override
    protected int countOf(Chapter chapter) {
        return chapter.question_total == null ? 0 : chapter.question_total;
    }
}
