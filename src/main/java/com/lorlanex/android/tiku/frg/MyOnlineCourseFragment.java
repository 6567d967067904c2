/*
 * Shows the signed-in user's live courses, grouped by category, in an expandable list, with empty
 * and error states. fetchData or a tap on the error page calls the nested presenter's loadData.
 * The presenter clears its lists, requests the course list with the user's passport, and flattens
 * the reply into parallel category and course lists. It then reports back through refreshListener,
 * which builds the adapter, expands every group, or shows the empty view or error page. The
 * presenter must receive its listener in onCreateView before any load, or every result is dropped
 * silently.
 */
package com.lorlanex.android.tiku.frg;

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
import com.lorlanex.android.tiku.activity.MyOnlineCourseDetailActivity;
import com.lorlanex.android.tiku.adapter.OnlineCourseAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.OnlineCoureList;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我的-我的课程-直播课  frg
 */

public class MyOnlineCourseFragment extends AppBaseFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView. Null before that and after the binding is
     * unbound.
     */
    @BindView(R.id.expandListview)
    ExpandableListView expandListview;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;
    @BindView(R.id.text_tips)
    TextView text_tips;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.go_to_home)
    TextView go_to_home;
    @BindView(R.id.text_empty_tips)
    TextView text_empty_tips;

    /**
     * Created in onCreateView, so loadData relies on the view having been created first.
     */
    LiveCoursePresenter presenter;
    /**
     * Stays null until the first successful load, because it is rebuilt in onRefreshListData.
     */
    OnlineCourseAdapter adapter;

    public static MyOnlineCourseFragment newInstance() {
        return new MyOnlineCourseFragment();
    }

    /**
     * Passes this fragment as the IEnvironment the loader request needs.
     */
    private void loadData() {
        presenter.loadData(this);
    }

    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    /**
     * Skips setting the text and showing the page again when the error page is already visible, so
     * repeated failures do not stack show calls.
     */
    public void showLoadError() {
        hideLoading();

        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_my_record_course, container, false);
        ButterKnife.bind(this, view);

        // Retry path: hides the error page before reloading, so a second failure can show it
        // again.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mErrorPage.show(false);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        presenter = new LiveCoursePresenter(getContext());
        // refreshListener is a field initializer, so it is already non-null here. Wiring it before
        // any load means fetchData results reach the view.
        presenter.setRefreshViewEvent(refreshListener);

        text_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DownloadEduappActivity.start(getActivity(),"直播课详情");
                MobclickAgent.onEvent(getContext(),"Tiku_wodekecheng_zhibokexiangqing");
                HiidoUtil.onEvent(getContext(),"Tiku_wodekecheng_zhibokexiangqing");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        go_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ActUtils.startHomeAct(getActivity(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The empty-state text is set in code rather than in the layout, so it applies only to
        // this screen's shared layout.
        text_empty_tips.setText("暂无直播课，前去选课吧");
        return view;
    }

    @Override
    protected void fetchData() {
        loadData();
    }

    @Override
    protected String getPageTitle2() {
        return "直播列表页";
    }

    /**
     * Holds no view references, only the Context for the request and the callback interface. It
     * can report to any OnRefreshViewEvent.
     */
    public static class LiveCoursePresenter {

        /**
         * Parallel to courseLists: index i of both refers to the same category. The same list
         * instances are reused and cleared on each load.
         */
        private List<OnlineCoureList.CategoryBean> categories = new ArrayList<>();
        private List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> courseLists = new ArrayList<>();

        private OnRefreshViewEvent refreshViewEvent;
        private Context context;

        public interface OnRefreshViewEvent {
            void onRefreshListData(List<OnlineCoureList.CategoryBean> categories, List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> courseLists);

            void onNoData();

            void onError();

            void showLoadingDialog();

            void dismissLoadingDialog();
        }


        public LiveCoursePresenter(Context context) {
            this.context = context;
        }

        public void setRefreshViewEvent(OnRefreshViewEvent refreshViewEvent) {
            this.refreshViewEvent = refreshViewEvent;
        }

        /**
         * 页面数据加载
         */
        public void loadData(IEnvironment cb) {
            // The null checks let the presenter run without a listener. Results are then simply
            // discarded.
            if (refreshViewEvent != null) {
                refreshViewEvent.showLoadingDialog();
            }
            //清空数据
            categories.clear();
            courseLists.clear();

            CommonDataLoader.getInstance().loadCourseList(context, cb, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object obj) {
                    // Only a non-null, non-empty reply is flattened. A null or empty reply reports
                    // no data and never opens the adapter path.
                    if (obj != null) {
                        if (obj != null) {
                            // Unchecked cast: the loader's Object result is assumed to be a List
                            // of OnlineCoureList.
                            List<OnlineCoureList> list = (List<OnlineCoureList>) obj;
                            if (list != null && list.size() > 0) {
                                handleCourseList(list);
                            } else if (refreshViewEvent != null) {
                                refreshViewEvent.onNoData();
                            }
                        } else {
                            if (refreshViewEvent != null) {
                                refreshViewEvent.onNoData();
                            }
                        }
                    } else if (refreshViewEvent != null) {
                        refreshViewEvent.onNoData();
                    }

                }

                @Override
                public void onDataFail(DataFailType failType) {
                    LogUtils.e(this, failType.toString());
                    // DATA_EMPTY is treated as a normal empty state (the empty view). Every other
                    // failure type shows the network error page.
                    if (failType == DataFailType.DATA_EMPTY) {
                        if (refreshViewEvent != null) {
                            refreshViewEvent.onNoData();
                        }
                    } else {
                        if (refreshViewEvent != null) {
                            refreshViewEvent.onError();
                        }
                    }
                }
            }, UserHelper.getUserPassport(context));

        }

        /**
         * 处理子组件
         */
        private void handleCourseList(List<OnlineCoureList> list) {
            // Flattens a two-level reply into categories that have courses. Example: entries [{A:
            // 3 courses, B: 0 courses}, {C: 2 courses}] give categories [A, C] and courseLists [[3
            // items], [2 items]]. B is dropped because its list is empty, and entries with a null
            // list are skipped.
            for (int i = 0; i < list.size(); i++) {
                OnlineCoureList course = list.get(i);
                if (course.list != null) {
                    for (int j = 0; j < course.list.size(); j++) {
                        OnlineCoureList.CategoryBean categoryBean = course.list.get(j);
                        if (categoryBean.list != null && categoryBean.list.size() > 0) {
                            categories.add(categoryBean);
                            courseLists.add(categoryBean.list);
                        }

                    }
                }
            }

            // Even a non-empty reply can end up with no category that holds courses. It then shows
            // the empty view instead of an empty list.
            if (courseLists.size() == 0) {
                if (refreshViewEvent != null) {
                    refreshViewEvent.dismissLoadingDialog();
                    refreshViewEvent.onNoData();
                }
            } else {
                if (refreshViewEvent != null) {
                    refreshViewEvent.dismissLoadingDialog();
                    refreshViewEvent.onRefreshListData(categories, courseLists);
                }
            }
        }

    }

    private OnlineCourseAdapter.OnChildBtnClickListener childClickListener = new OnlineCourseAdapter.OnChildBtnClickListener() {
        @Override
        public void onChildClick(View view, int groupPosition, int childPosition) {
            // Looks the course up through the adapter by group and child position. This works
            // because clicks only come from the adapter created in onRefreshListData.
            OnlineCoureList.CategoryBean.OnlineCourseBean bean = adapter.getChild(groupPosition, childPosition);
            MyOnlineCourseDetailActivity.start(getActivity(), bean);

        }

    };

    private LiveCoursePresenter.OnRefreshViewEvent refreshListener = new LiveCoursePresenter.OnRefreshViewEvent() {
        @Override
        public void onRefreshListData(List<OnlineCoureList.CategoryBean> categories, List<List<OnlineCoureList.CategoryBean.OnlineCourseBean>> courseLists) {
            // A new adapter is built on every successful load rather than updating the old one.
            adapter = new OnlineCourseAdapter(getActivity());
            adapter.setOnChildBtnClickListener(childClickListener);
            adapter.setData(categories, courseLists);
            expandListview.setAdapter(adapter);
            //设置为空，不要默认指示器
            expandListview.setGroupIndicator(null);
            // Expands every group so all courses show without tapping a category.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandListview.expandGroup(i);
            }

        }

        @Override
        public void onNoData() {
            // Hides the loading view itself, because the onDataBack no-data path does not call
            // dismissLoadingDialog first.
            hideLoading();
            mErrorPage.show(false);
            empty_view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            showLoadError();
        }

        @Override
        public void showLoadingDialog() {
            showLoading();
        }

        @Override
        public void dismissLoadingDialog() {
            hideLoading();
        }
    };
}
