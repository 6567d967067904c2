package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Materiale;

import java.util.List;

/**
 * Contract of a question box's page of the wrong-question book (and of the destroyed-questions
 * screen): the material of the box, its chapters with the wrong-question counts, the wrong
 * questions to open and the destroyed ones.
 */
public interface WrongQuestionCategoryContract {

    /** Wrong-question states the server keeps. */
    int STATE_WRONG = 1;
    int STATE_DESTROYED = 3;

    interface WrongQuestionCategoryMvpView extends MvpView {
        void onError(Throwable throwable);

        void onGetMaterialList(List<Materiale> materialList);

        /** The chapters and sections of the material, each with its wrong-question count. */
        void onGetChapterList(List<Chapter> chapterList);

        /** How many wrong questions the user has destroyed, and the ids of those asked for. */
        void onGetDoneErrorQuestionCount(int count, long[] ids);

        /** The ids of the wrong questions asked for by {@code getErrorQuestion}. */
        void onGetErrorQuestion(long[] ids);

        void onGetErrorQuestionFailure(Throwable throwable);
    }

    interface WrongQuestionCategoryMvpPresenter<V extends WrongQuestionCategoryMvpView> extends MvpPresenter<V> {
        /** The materials of a category; answers {@code onGetMaterialList} (never empty) or {@code onError}. */
        void getMaterialList(String authorization, int categoryId);

        /**
         * The chapters of a material with the counts of the wrong questions still to destroy,
         * together with page {@code page} (from 1) of {@code pageSize} destroyed questions and
         * their total; answers {@code onGetChapterList} then {@code onGetDoneErrorQuestionCount},
         * or {@code onError}.
         */
        void getModel(String authorization, long materialId, long boxId, int page, long pageSize);

        /**
         * The ids of the wrong questions (still to destroy) of a material: {@code objType} 0 all,
         * 1 under the chapters/sections {@code objIds}, 2 under the knowledge points, 3 of the
         * question types; from {@code start}, at most {@code count}. Answers
         * {@code onGetErrorQuestion} or {@code onGetErrorQuestionFailure}.
         */
        void getErrorQuestion(String authorization, long materialId, long boxId, int objType, String objIds,
                              int start, int count);

        /**
         * The chapters of a material with the counts of the wrong questions in {@code state}
         * ({@link #STATE_WRONG} or {@link #STATE_DESTROYED}); answers {@code onGetChapterList} or
         * {@code onError}.
         */
        void getChapterList(String authorization, long materialId, int state, long boxId);

        /**
         * Page {@code page} (from 1) of {@code pageSize} destroyed questions of a material (all of
         * them when {@code pageSize} is null) and their total; answers
         * {@code onGetDoneErrorQuestionCount} or {@code onError}.
         */
        void getDoneErrorQuestionCount(String authorization, long materialId, long boxId, int page, Long pageSize);
    }
}
