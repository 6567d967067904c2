package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.List;

/**
 * Contract of the chapter tree of the wrong-question book (wrong questions still to destroy, or
 * the destroyed ones): chapters and sections with their counts, the knowledge points under a node
 * loaded on demand, and the question ids of a node.
 */
public interface WrongQuestionChapterContract {

    interface WrongQuestionChapterMvpView extends MvpView {
        void onError(Throwable throwable);

        /** The chapters (item type 0) with their sections (item type 1) as children. */
        void showChapterSection(List<TreeNode<WrongChapterTreeNodeModel>> wrongChapterNodes);

        /** The knowledge points (item type 2) under the node asked for. */
        void onGetKnowledgeList(List<TreeNode<WrongChapterTreeNodeModel>> list);

        void onGetKnowledgeFailure(Throwable throwable);

        /** The question ids of the node asked for, with the title it was asked under. */
        void onGetErrorQuestion(long[] ids, String title);

        void onGetErrorQuestionFailure(Throwable throwable);

        /** The ids of the questions of box {@code id} that sit in no chapter. */
        void onGetUnCategorizedQuestions(long id, List<Long> ids);
    }

    interface WrongQuestionChapterMvpPresenter<V extends WrongQuestionChapterMvpView> extends MvpPresenter<V> {
        /** Builds the tree of the chapters given; answers {@code showChapterSection}. */
        void getChapterTreeNodes(List<Chapter> chapters);

        /**
         * The knowledge points under chapter/section {@code chapterId} of a material, with the
         * counts of the questions in {@code state}; answers {@code onGetKnowledgeList} or
         * {@code onGetKnowledgeFailure}.
         */
        void getKnowledgeByChapterId(String authorization, long boxId, long materialId, long chapterId, long state);

        /**
         * The question ids of a node ({@code objType} 1 chapter/section, 2 knowledge point;
         * {@code objIds} its id) from {@code start}, at most {@code count}; answers
         * {@code onGetErrorQuestion(ids, title)} or {@code onGetErrorQuestionFailure}.
         */
        void getErrorQuestion(String authorization, long materialId, long boxId, int objType, String objIds,
                              int start, int count, String title);
    }
}
