/*
 * Shows the user's papers grouped under course categories in an expandable list, with loading,
 * empty and error states. The fragment asks its nested presenter to load when it first becomes
 * visible. The presenter fetches the user's paper list, then the course categories, keeps only
 * level-3 categories and groups papers under them by category id. It reports back through
 * OnRefreshViewEvent, whose implementation here switches between the loading, empty, error and
 * list views. Tapping a paper's child button either resumes the saved exercise for that paper or
 * opens its brief page.
 */
package com.lorlanex.android.tiku.frg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.activity.DownloadEduappActivity;
import com.lorlanex.android.tiku.adapter.PaperExamAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.PaperExerciseRecord;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyPaperExamFragment extends AppBaseFragment {

    /**
     * These view fields are filled by the generated binding class during ButterKnife.bind in
     * onCreateView, and are null before that and after unbind.
     */
    @BindView(R.id.expandListview)
    ExpandableListView expandListview;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.text_tips)
    TextView     text_tips;
    @BindView(R.id.empty_view)
    View         empty_view;
    @BindView(R.id.go_to_home)
    TextView  go_to_home;
    @BindView(R.id.text_empty_tips)
    TextView  text_empty_tips;
    /**
     * Replaced by a new adapter on every successful load and null until the first data arrives, so
     * the child click listener can only fire once a list has been shown.
     */
    PaperExamAdapter     adapter;
    PaperExamPresenter   presenter;
    /**
     * Looks up the category and paper at the clicked positions. The category id becomes the
     * parentId key under which saved paper progress is stored, and the same event key is then
     * logged to two analytics services.
     */
    private PaperExamAdapter.OnChildBtnClickListener childBtnClickListener = new
            PaperExamAdapter.OnChildBtnClickListener() {

                @Override
                public void onChildClick(View view, int groupPosition, int childPosition) {
                    Categories categories = adapter.getGroup(groupPosition);
                    PaperInfo paperInfo = adapter.getChild(groupPosition, childPosition);
                    startPaper(categories.getId(), paperInfo);
                    MobclickAgent.onEvent(getContext(), "Tiku_wodekecheng_kaishizuoti");
                    HiidoUtil.onEvent(getContext(), "Tiku_wodekecheng_kaishizuoti");
                }
            };

    /**
     * Shared by the first load and the error page retry; the fragment itself is passed as the
     * IEnvironment for the requests.
     */
    private void reloadPapers() {
        presenter.loadPapers(this);
    }

    @Override
    protected String getPageTitle2() {
        return "试卷列表页";
    }

    /**
     * Takes no arguments bundle, because the fragment reads all of its data from the loaders.
     */
    public static MyPaperExamFragment newInstance() {
        MyPaperExamFragment fragment = new MyPaperExamFragment();
        return fragment;
    }

    /**
     * Hides loading first; the isShown check stops the message and show call from being applied
     * again while the page is already up.
     */
    public void showErrorPage() {
        hideLoading();
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(
                    getResources().getString(R.string.common_no_net))
                    .show(true);
        }
    }


    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container.
        View rootView = inflater.inflate(R.layout.frg_my_record_course, container, false);
        ButterKnife.bind(this, rootView);
        // On retry the error page is hidden before a new load starts, and the analytics click
        // tracking runs after the handler's own work.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mErrorPage.show(false);
                reloadPapers();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The presenter and its listener are set up here, before any load, because reloadPapers
        // dereferences presenter and every presenter callback is skipped while its listener is
        // null.
        presenter = new PaperExamPresenter(getContext());
        presenter.setOnRefreshViewEvent(refreshViewEvent);
        text_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the same source string that getBriefSource returns.
                DownloadEduappActivity.start(getActivity(),"试卷详情");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }); go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActUtils.startHomeAct(getActivity(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The empty-state text is set in code, overriding whatever the layout holds.
        text_empty_tips.setText("暂无试卷，前去选课吧");
        return rootView;
    }

    @Override
    protected void onFirstVisible() {
        // The first load starts from this hook rather than from onCreateView.
        reloadPapers();
    }

    /**
     * Bridges presenter results to the views. onNoData and onError hide the loading view
     * themselves, because the paper-list paths that reach them never call dismissLoadingDialog.
     */
    private PaperExamPresenter.OnRefreshViewEvent refreshViewEvent = new
            PaperExamPresenter.OnRefreshViewEvent() {
        @Override public void showLoadingDialog() {
            showLoading();
        }

        @Override public void dismissLoadingDialog() {
            hideLoading();
        }

        @Override public void onNoData() {
            hideLoading();
            mErrorPage.show(false);
            empty_view.setVisibility(View.VISIBLE);
        }

        @Override public void onError() {
            showErrorPage();
        }

        @Override public void onRefreshListData(List<Categories> categories,
                                                List<List<PaperInfo>> paperInfos) {

            Activity activity = getActivity();
            // Drops results that arrive after the host activity is gone or finishing, since the
            // adapter needs a live activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // A fresh adapter is built for each result, and the click listener is attached before
            // the adapter is handed to the list.
            adapter = new PaperExamAdapter(getActivity());
            adapter.setOnChildBtnClickListener(childBtnClickListener);
            adapter.setData(categories, paperInfos);

            expandListview.setAdapter(adapter);
            // Passing null removes the default expand arrow, and the loop opens every group so all
            // papers are visible without tapping.
            expandListview.setGroupIndicator(null);
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandListview.expandGroup(i);
            }
        }
    };

    /**
     * A static nested class, so it holds no reference to the fragment. It holds three lists that
     * every load reuses, and loadPapers clears them at the start of each run.
     */
    public static class PaperExamPresenter {

        /**
         * Kept parallel to paperGroups: index i of paperGroups holds the papers of categories
         * index i.
         */
        private List<Categories>       categories  = new ArrayList<>();
        private List<List<PaperInfo>> paperGroups = new ArrayList<>();
        private Context                context;
        private OnRefreshViewEvent listener;

        public PaperExamPresenter(Context context) {
            this.context = context;
        }

        public void setOnRefreshViewEvent(OnRefreshViewEvent listener) {
            this.listener = listener;
        }

        /**
         * Chains two requests: the paper list first, then categories only when at least one paper
         * came back. Clearing the lists first stops a reload from appending to the previous
         * results.
         */
        public void loadPapers(IEnvironment env) {
            if (listener != null) {
                listener.showLoadingDialog();
            }

            categories.clear();
            paperGroups.clear();
            allPapers.clear();

            CommonDataLoader.getInstance().loadMyPaperList(context, env,
                    new IBaseLoadHandler() {
                        @Override public void onDataBack(Object result) {
                            // A null or empty paper list ends in onNoData; a non-empty one is
                            // stored in allPapers and triggers the category request.
                            if (result != null) {
                                List<PaperInfo> paperInfos = (List<PaperInfo>) result;
                                if (paperInfos != null && paperInfos.size() > 0) {
                                    allPapers.addAll(paperInfos);
                                    loadCategories(env);
                                } else if (listener != null) {
                                    listener.onNoData();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onNoData();
                                }
                            }
                        }

                        @Override public void onDataFail(DataFailType type) {
                            LogUtils.e(this, type.toString());
                            // DATA_EMPTY means an empty state, while every other failure type
                            // shows the error page.
                            if (type == DataFailType.DATA_EMPTY) {
                                if (listener != null) {
                                    listener.onNoData();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        }
                    }, UserHelper.getUserPassport(context));
        }

        /**
         * Groups allPapers under each category by matching category_id to the category id, in
         * category order. Example: categories with ids 5 and 9 and papers with category_id 5, 5
         * and 7 give one group, id 5 with two papers; category 9 is left out because it has no
         * papers, and the paper with 7 is not shown.
         */
        private void groupPapers(List<Categories> courseLevelLeafs) {
            List<PaperInfo> retPapers = allPapers;
            if (courseLevelLeafs != null && courseLevelLeafs.size() > 0) {
                paperGroups.clear();
                for (Categories levelLeaf : courseLevelLeafs) {
                    List<PaperInfo> childList = new ArrayList<>();
                    for (int i = 0; i < retPapers.size(); i++) {
                        PaperInfo paperInfo = retPapers.get(i);
                        if (levelLeaf.getId() == paperInfo.category_id) {
                            childList.add(paperInfo);
                        }
                    }

                    // Only categories that have papers are appended, which keeps categories and
                    // paperGroups the same length and aligned.
                    if (childList.size() > 0) {
                        categories.add(levelLeaf);
                        paperGroups.add(childList);
                    }
                }

                // Each branch dismisses loading before reporting, so the list or empty view
                // appears with loading already hidden.
                if (paperGroups.size() == 0) {
                    if (listener != null) {
                        listener.dismissLoadingDialog();
                        listener.onNoData();
                    }
                } else {
                    if (listener != null) {
                        listener.dismissLoadingDialog();
                        listener.onRefreshListData(categories, paperGroups);
                    }
                }
            } else {
                if (listener != null) {
                    listener.dismissLoadingDialog();
                    listener.onNoData();
                }
            }
        }

        /**
         * Filled by the paper-list callback and read only by groupPapers. Papers whose category_id
         * matches no level-3 category are never displayed.
         */
        private List<PaperInfo> allPapers = new ArrayList<>();

        /**
         * Requests the course categories with an empty string as the last argument, then keeps
         * only entries with level 3. For example, levels 1, 2, 3 and 3 leave two categories to
         * group by. An empty result, or no level-3 entry, ends in the empty state.
         */
        private void loadCategories(final IEnvironment env) {
            CourseDataLoader.getInstance().loadCourseCategories(context, env,
                    new IBaseLoadHandler() {
                        @Override public void onDataBack(Object result) {
                            List<Categories> courseLevelLeafs = (List<Categories>) result;
                            if (courseLevelLeafs.size() > 0) {
                                List<Categories> courseLevelLeafs2 = new
                                        ArrayList<>();
                                for (Categories levelLeaf : courseLevelLeafs) {
                                    if (levelLeaf.getLevel().intValue() == 3) {
                                        courseLevelLeafs2.add(levelLeaf);
                                    }
                                }

                                if (courseLevelLeafs2.size() > 0) {
                                    groupPapers(courseLevelLeafs2);
                                } else if (listener != null) {
                                    listener.dismissLoadingDialog();
                                    listener.onNoData();
                                }
                            } else {
                                if (listener != null) {
                                    listener.dismissLoadingDialog();
                                    listener.onNoData();
                                }
                            }

                        }

                        // Any category failure is reported as an error, unlike the paper-list
                        // request, where DATA_EMPTY maps to the empty state.
                        @Override public void onDataFail(DataFailType type) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }

                    }, "");
        }

        /**
         * Callbacks from the presenter to its view; each is invoked only when a listener has been
         * set.
         */
        public interface OnRefreshViewEvent {
            void showLoadingDialog();

            void dismissLoadingDialog();

            void onNoData();

            void onError();

            void onRefreshListData(List<Categories> categories,
                                   List<List<PaperInfo>> paperInfos);
        }
    }

    /**
     * Resumes when the last paper id saved for this category and paper type equals this paper's
     * id. For example, a saved 1024 and an id of "1024" reopen the paper with the stored record
     * and its exercise mode. Otherwise the brief page opens. The boolean flag is false here
     * because getSourceType returns "3"; it becomes true only in a subclass that returns "7".
     */
    private void startPaper(long parentId, PaperInfo paperInfo) {
        long exerciseId = EduPrefStore.getLastPaperId(getActivity(), parentId, paperInfo
                .type);
        if (exerciseId == Long.valueOf(paperInfo.id)) {
            PaperExerciseRecord record = EduPrefStore
                    .getPaperExerciseRecord(getActivity(),
                            Long.valueOf(parentId), paperInfo
                                    .type);
            ActUtils.toPaperAct(getActivity(), false,
                    Long.parseLong(paperInfo.id),
                    paperInfo.type, paperInfo.sch_id,
                    record.exerciseMode, getSourceType().equals
                            ("7"),
                    record);

        } else {
            ActUtils.toPaperBriefAct(getActivity(),
                    false, paperInfo, getSourceType().equals
                            ("7"),
                    getBriefSource());
        }
    }

    /**
     * Protected so a subclass can change the source passed to the brief page.
     */
    protected String getBriefSource() {
        return "试卷详情";
    }

    /**
     * Protected so a subclass can change the source type that startPaper compares with "7".
     */
    protected String getSourceType() {
        return "3";
    }


}
