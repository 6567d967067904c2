package com.lorlanex.android.tiku.presenter;

import com.lorlanex.android.platform.mvp.MvpPresenter;
import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.List;

/**
 * Contract of the chapter-exercise tree: the materials of a category, the chapter nodes of a
 * material and, on demand, the sections / knowledge points under a node.
 */
public interface MaterialChapterKnowledgeContract {

    /** Sees the materials of a category. */
    interface IMaterialMvpView extends MvpView {
        void onError(Throwable throwable);

        void onGetMaterialList(List<Materiale> materialList);
    }

    /** Sees the chapters of a material, as tree nodes with content {@code T}. */
    interface IChapterMvpView<T> extends MvpView {
        void onError(Throwable throwable);

        void onGetChapterList(List<Chapter> chapterList);

        void onGetChapterNodes(List<TreeNode<T>> chapterNodes);
    }

    /** Sees the children (sections or knowledge points) of a node, as tree nodes with content {@code T}. */
    interface IKnowledgeMvpView<T> extends MvpView {
        void onGetKnowledgeList(List<Knowledge> list);

        void onGetKnowledgeNodes(List<TreeNode<T>> list);

        void onGetKnowledgeFailure(Throwable throwable);
    }

    interface IMaterialPresenter<V extends IMaterialMvpView> extends MvpPresenter<V> {
        /** Loads the materials of the category; answers {@code onGetMaterialList} or {@code onError}. */
        void getMaterialList(String authorization, int categoryId);
    }

    interface IChapterPresenter<V extends IChapterMvpView<?>> extends MvpPresenter<V> {
        /**
         * Loads the nodes under {@code parentId} (0: the chapters) of a material in a question box;
         * answers {@code onGetChapterNodes} or {@code onError}.
         */
        void getChapterNodes(String authorization, long materialId, long parentId, long boxId);
    }

    interface IKnowledgePresenter<V extends IKnowledgeMvpView<?>> extends MvpPresenter<V> {
        /**
         * Loads the sections / knowledge points under {@code parentId}; answers
         * {@code onGetKnowledgeNodes} or {@code onGetKnowledgeFailure}.
         */
        void getKnowledgeNodes(String authorization, long boxId, long materialId, long parentId, int type);
    }
}
