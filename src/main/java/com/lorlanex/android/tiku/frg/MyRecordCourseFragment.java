/*
 * Shows the signed-in user's recorded courses in an expandable list, grouped under level-3
 * categories, with an empty view and a retryable error page. After the views are built, the
 * fragment creates a nested presenter, registers a view-event listener on it and asks it to load.
 * The presenter fetches the user's courses, then fetches the categories. It keeps only level-3
 * categories that have at least one matching course and reports the outcome back through the
 * listener. Each successful load builds a new adapter and expands every group, and tapping a child
 * course opens its detail screen.
 */
package com.lorlanex.android.tiku.frg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.activity.DownloadEduappActivity;
import com.lorlanex.android.tiku.adapter.RecordCourseAdapter;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.CourseDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.HQCourse;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.offlinecourse.CourseDetailActivity;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class MyRecordCourseFragment extends AppBaseFragment {
    View emptyView;
    TextView emptyTipsText;
    ExpandableListView expandableListView;
    CryErrorPage errorPage;
    TextView tipsText;
    TextView goToHome;
    RecordCoursePresenter presenter;
    RecordCourseAdapter adapter;
    public static MyRecordCourseFragment newInstance() {
        return new MyRecordCourseFragment();
    }

    @Override
    protected void onFirstVisible() {

    }
    @Override
    public void lazyLoad() {

    }
    @Override
    protected String getPageTitle2() {
        return  "录播列表页";
    }

    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }
    /**
     * Passes this fragment as the request environment, so the loaders run against the fragment's
     * context.
     */
    private void loadData() {
        presenter.loadCourses(this);
    }
    /**
     * Only an attached fragment can resolve the string resource. The isShown check stops a second
     * failure from showing an error page that is already visible.
     */
    public void showNetError() {
        hideLoading();
        if (isAdded() && !errorPage.isShown()) {
            errorPage.setErrorDest(getResources().getString(R.string.common_no_net))
                    .show(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.frg_my_record_course,container,false);
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandListview);
        errorPage =  (CryErrorPage) view.findViewById(R.id.error_page);
        tipsText = (TextView) view.findViewById(R.id.text_tips);
        emptyView = view.findViewById(R.id.empty_view);
        goToHome = (TextView) view.findViewById(R.id.go_to_home);
        emptyTipsText = (TextView) view.findViewById(R.id.text_empty_tips);
        // Tapping the error page hides it and restarts the whole two-stage load from the course
        // request.
        errorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorPage.show(false);
                loadData();
            }
        });
        // The listener must be set before loadData runs, or the presenter skips every callback,
        // including the loading indicator.
        presenter = new RecordCoursePresenter(getContext());
        presenter.setListener(refreshListener);
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadEduappActivity.start(getActivity(),"录播课详情");
            }
        });
        goToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActUtils.startHomeAct(getActivity(),0);
            }
        });
        emptyTipsText.setText("暂无课程，前去选课吧");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here, after onCreateView has assigned every view field, so no
        // listener callback can reach an unset view.
        loadData();
    }

    private RecordCourseAdapter.OnChildBtnClickListener childClickListener = new RecordCourseAdapter.OnChildBtnClickListener() {
        @Override
        public void onChildClick(View view, int groupPosition, int childPosition) {
            // The positions index into whichever adapter is currently attached, and each refresh
            // replaces that adapter.
            HQCourse hqCourse = adapter.getChild(groupPosition,childPosition);
            CourseDetailActivity.launch(getActivity(),hqCourse.course_id, hqCourse.name,"",hqCourse.start_time,hqCourse.end_time);
        }
    };
    private RecordCoursePresenter.OnRefreshViewEvent refreshListener = new RecordCoursePresenter.OnRefreshViewEvent() {
        @Override
        public void onRefreshListData(List<Categories> categories, List<List<HQCourse>> courseGroups) {
            // Results can arrive after the fragment is detached. In that case the list is left
            // untouched.
            if(isAdded()) {
                adapter = new RecordCourseAdapter();
                adapter.setOnChildBtnClickListener(childClickListener);
                adapter.setData(categories, courseGroups);
                expandableListView.setAdapter(adapter);
                /** 取消indicator */
                expandableListView.setGroupIndicator(null);
                /** 默认展开所有组 */
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }
            }
        }

        @Override
        public void showLoadingDialog() {
            showLoading();
        }

        @Override
        public void dismissLoadingDialog() {
            hideLoading();
        }

        // Clears any error page before showing the empty view. The view stays visible, and this
        // method also hides the loading indicator itself, because the presenter's course-stage
        // empty path never calls dismissLoadingDialog.
        @Override
        public void onNoData() {
            hideLoading();
            errorPage.show(false);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError() {
            showNetError();
        }
    };
    /**
     * Loads the data in two chained stages, user courses and then categories, and pairs the two
     * results into groups. Every outcome is sent to the listener set before loadCourses.
     */
    public static class RecordCoursePresenter {
        private OnRefreshViewEvent listener;
        private Context context;
        /**
         * categories and courseGroups are parallel lists: courseGroups.get(i) holds the courses
         * filed under categories.get(i).
         */
        private List<Categories> categories = new ArrayList<>();
        private List<List<HQCourse>> courseGroups = new ArrayList<>();
        /**
         * Raw courses from the first stage, kept until buildGroups matches them to categories.
         */
        private List<HQCourse> courses = new ArrayList<>();
        public RecordCoursePresenter(Context context) {
            this.context = context;
        }

        public void setListener(OnRefreshViewEvent listener) {
            this.listener = listener;
        }
        /**
         * A null or empty course list and a DATA_EMPTY failure both end in onNoData. Any other
         * failure type ends in onError. The category request is made only when at least one course
         * came back.
         */
        public void loadCourses(IEnvironment env) {
            if(listener != null){
                listener.showLoadingDialog();
            }
            // All three lists are reused across loads, so they are emptied before the new request
            // to stop a retry from appending to old results.
            categories.clear();
            courseGroups.clear();
            courses.clear();
            CommonDataLoader.getInstance().loadUserCourses(context, env, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object result) {
                    List<HQCourse> data = (List<HQCourse>) result;
                    if(data != null && data.size() >0){
                        courses.addAll(data);
                        loadCategories(env);
                    }else {
                        if(listener != null){
                            listener.onNoData();
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType type) {
                    LogUtils.e(this, type.toString());
                    if(type == DataFailType.DATA_EMPTY){
                        if(listener != null){
                            listener.onNoData();
                        }
                    }else{
                        if(listener != null){
                            listener.onError();
                        }
                    }
                }
            },UserHelper.getUserPassport(context));
        }
        /**
         * Keeps only categories whose level is 3. For example, fetched levels 1, 2, 3, 3 leave two
         * grades. If no grade remains, the listener gets onNoData after the loading indicator is
         * dismissed.
         */
        private void loadCategories(IEnvironment env) {
            CourseDataLoader.getInstance().loadCourseCategories(context, env, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object result) {
                    List<Categories> categoriesList = (List<Categories>) result;
                    if(categoriesList.size()>0) {
                        List<Categories> grades = new ArrayList<>();
                        for (Categories categories : categoriesList) {
                            if(categories.getLevel() == 3){
                                grades.add(categories);
                            }
                        }
                        if(grades.size() >0) {
                            buildGroups(grades);
                        }else if(listener != null){
                            listener.dismissLoadingDialog();
                            listener.onNoData();
                        }
                    }else {
                        if(listener != null){
                            listener.dismissLoadingDialog();
                            listener.onNoData();
                        }
                    }
                }

                @Override
                public void onDataFail(DataFailType type) {
                    if(listener != null){
                        listener.onError();
                    }
                }
            },"");
        }
        /**
         * For each grade, scans every course and collects those whose category_id equals the
         * grade's id. Grades with no matching course are dropped. For example, grades with ids 5
         * and 7 and courses in categories 5, 5 and 9 give one group (id 5, two courses), and the
         * course in category 9 is shown nowhere.
         */
        private void buildGroups(List<Categories> categories){
            List<HQCourse> courses = this.courses;
            if(categories == null || categories.size() <=0){
                if(listener != null){
                    listener.dismissLoadingDialog();
                    listener.onNoData();
                }
                return;
            }
            courseGroups.clear();
            List<HQCourse> buffer = null;
            for(int i=0;i<categories.size();i++){
                Categories categories1 = categories.get(i);
                buffer = new ArrayList<>();
                for(int j=0;j<courses.size();j++){
                    HQCourse c = courses.get(j);
                    // The boxed id is converted to a primitive long so the comparison is by value,
                    // not by reference.
                    if(categories1.getId().longValue() == c.category_id){
                        buffer.add(c);
                    }
                }
                if(buffer.size() > 0){
                    // A grade is added only together with its non-empty course list, which keeps
                    // the two parallel lists index-aligned.
                    this.categories.add(categories1);
                    this.courseGroups.add(buffer);
                }
            }
            if(courseGroups.size() == 0){
                if(listener != null){
                    listener.dismissLoadingDialog();
                    listener.onNoData();
                }
            }else {
                if(listener != null){
                    listener.dismissLoadingDialog();
                    listener.onRefreshListData(this.categories,courseGroups);
                }
            }
        }
        /**
         * Callbacks through which the presenter drives the view. Both final outcomes, data and no
         * data, follow dismissLoadingDialog once the category stage has run.
         */
        public interface OnRefreshViewEvent {
            public void dismissLoadingDialog();
            public void onNoData();
            public void onError();
            public void showLoadingDialog();
            public void onRefreshListData(List<Categories> categories, List<List<HQCourse>> courses);
        }
    }
}
