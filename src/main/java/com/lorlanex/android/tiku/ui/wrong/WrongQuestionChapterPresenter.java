/*
 * Builds and feeds the chapter tree of the wrong-question book. getChapterTreeNodes turns a flat
 * chapter list into chapter nodes with section children, without any request.
 * getKnowledgeByChapterId fetches the knowledge points under one node when the view asks for them.
 * getErrorQuestion fetches the question ids of a node through
 * WrongQuestionCategoryPresenter.questionIds, and the knowledge request reuses that class's ok and
 * failure. The protected state and countOf methods fix which question state getErrorQuestion
 * requests and which count each chapter shows, so overriding them changes both.
 */
package com.lorlanex.android.tiku.ui.wrong;

import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.JApi;
import com.lorlanex.android.tiku.data.response.WrongKnowledgeListRes;
import com.lorlanex.android.tiku.model.TotalQuestionIds;
import com.lorlanex.android.tiku.storage.bean.Chapter;
import com.lorlanex.android.tiku.storage.bean.Knowledge;
import com.lorlanex.android.tiku.ui.wrong.model.WrongChapterTreeNodeModel;
import com.lorlanex.android.tiku.widgets.recyclertree.TreeNode;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The chapter tree of the wrong questions still to destroy: chapters (item type 0) with their
 * sections (item type 1) from the chapter list, knowledge points (item type 2) loaded on demand
 * from the user-account server, question ids from the question-bank server.
 */
public class WrongQuestionChapterPresenter<V extends WrongQuestionChapterContract.WrongQuestionChapterMvpView>
        extends BaseMvpPresenter<V> implements WrongQuestionChapterContract.WrongQuestionChapterMvpPresenter<V> {

    /**
     * Item types of the tree nodes. Each is passed both as the model's first argument and as the
     * node's type.
     */
    public static final int TYPE_CHAPTER = 0;
    public static final int TYPE_SECTION = 1;
    public static final int TYPE_KNOWLEDGE = 2;

    /**
     * jApi serves the knowledge points and tikuApi the question ids.
     */
    private final JApi jApi;
    private final ITikuApi tikuApi;

    public WrongQuestionChapterPresenter(JApi jApi, ITikuApi tikuApi) {
        this.jApi = jApi;
        this.tikuApi = tikuApi;
    }

    /** The state of the questions this tree counts and opens. */
    protected int state() {
        return WrongQuestionCategoryContract.STATE_WRONG;
    }

    /** The count a chapter or section shows. */
    protected int countOf(Chapter chapter) {
        return chapter.err_total;
    }

    @Override
    public void getChapterTreeNodes(List<Chapter> chapters) {
        List<TreeNode<WrongChapterTreeNodeModel>> roots = new ArrayList<>();
        if (chapters != null) {
            for (Chapter chapter : chapters) {
                // Only top-level entries (parent_id 0) become roots, in list order. Entries whose
                // parent is a section are not placed: ids 5 (parent 0), 7 (parent 5) and 9 (parent
                // 7) give root 5 with child 7, and 9 is left out.
                if (chapter.parent_id != 0) {
                    continue;
                }
                TreeNode<WrongChapterTreeNodeModel> root = new TreeNode<>(new WrongChapterTreeNodeModel(
                        TYPE_CHAPTER, chapter.name, countOf(chapter), chapter.id), TYPE_CHAPTER);
                // Rescans the whole list for each root, so sections may come before or after their
                // chapter.
                for (Chapter section : chapters) {
                    // The parent_id != 0 test stops a chapter with id 0 from taking every other
                    // root as its child.
                    if (section.parent_id != 0 && section.parent_id == chapter.id) {
                        root.addChild(new TreeNode<>(new WrongChapterTreeNodeModel(TYPE_SECTION, section.name,
                                countOf(section), section.id, chapter.id), TYPE_SECTION));
                    }
                }
                roots.add(root);
            }
        }
        // The tree is built synchronously; it is dropped only when no view is attached.
        if (isViewAttached()) {
            getMvpView().showChapterSection(roots);
        }
    }

    @Override
    public void getKnowledgeByChapterId(String authorization, long boxId, long materialId, final long chapterId,
                                        long state) {
        // Uses the state the caller passes, not state().
        getCompositeSubscription().add(jApi.getWrongKnowledgeList(authorization, boxId, materialId, chapterId, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WrongKnowledgeListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetKnowledgeFailure(e);
                        }
                    }

                    @Override
                    public void onNext(WrongKnowledgeListRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A server-side failure goes to the same failure callback as a network
                        // error.
                        if (!WrongQuestionCategoryPresenter.ok(res)) {
                            getMvpView().onGetKnowledgeFailure(
                                    WrongQuestionCategoryPresenter.failure(res, "getWrongKnowledgeList"));
                            return;
                        }
                        List<TreeNode<WrongChapterTreeNodeModel>> nodes = new ArrayList<>();
                        // A response without data still delivers an empty list.
                        if (res.data != null) {
                            for (Knowledge knowledge : res.data) {
                                // A missing count shows as 0, and each knowledge point records
                                // chapterId as its parent id.
                                int count = knowledge.question_total == null ? 0 : knowledge.question_total;
                                nodes.add(new TreeNode<>(new WrongChapterTreeNodeModel(TYPE_KNOWLEDGE,
                                        knowledge.name, count, knowledge.id, chapterId), TYPE_KNOWLEDGE));
                            }
                        }
                        getMvpView().onGetKnowledgeList(nodes);
                    }
                }));
    }

    @Override
    public void getErrorQuestion(String authorization, long materialId, long boxId, int objType, String objIds,
                                 int start, int count, final String title) {
        // Requests the questions in state(), from start, at most count.
        getCompositeSubscription().add(WrongQuestionCategoryPresenter.questionIds(tikuApi, authorization, boxId,
                materialId, state(), objType, objIds, start, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TotalQuestionIds>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetErrorQuestionFailure(e);
                        }
                    }

                    @Override
                    public void onNext(TotalQuestionIds ids) {
                        if (isViewAttached()) {
                            // Returns the caller's title unchanged along with the ids.
                            getMvpView().onGetErrorQuestion(ids.toIdArray(), title);
                        }
                    }
                }));
    }
}
