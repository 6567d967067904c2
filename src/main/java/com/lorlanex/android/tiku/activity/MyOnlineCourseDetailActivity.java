/*
 * Shows the live-class timetable of one online course, which arrives as the serializable intent
 * extra "live_class". onCreate finishes at once if the extra is missing. Otherwise it sets the
 * title and class name, attaches the adapter to a RecyclerView, and has a presenter fetch the
 * timetable through CommonDataLoader. The presenter reports back through the OnRefreshViewEvent
 * listener: it shows a loading dialog first, and on success hands a non-empty list to the adapter.
 * The error and no-data callbacks do nothing here. Tapping a row enters the live room only when
 * that row's status tag is 2.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.liveplatform.LiveEntrance;
import com.lorlanex.android.tiku.adapter.MyOnlineCourseDetailAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.dataloader.CommonDataLoader;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.frg.BaseFullLoadingFragment;
import com.lorlanex.android.tiku.model.OnLiveClassDetail;
import com.lorlanex.android.tiku.model.OnlineCoureList;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 描述：我的直播课程详情
 */
public class MyOnlineCourseDetailActivity extends BaseActivity {

    /**
     * Created in onCreate; refreshListener and the row click handler assume it exists before any
     * data arrives.
     */
    private MyOnlineCourseDetailAdapter detailAdapter;
    /**
     * Course whose timetable is shown; its ids feed both the detail request and the live-room
     * entry.
     */
    private OnlineCoureList.CategoryBean.OnlineCourseBean courseBean;

    /**
     * Receives the presenter's results. Only the list and loading-dialog callbacks have any
     * effect; onError and onNoData leave the screen unchanged.
     */
    private LiveCourseDetailPresenter.OnRefreshViewEvent refreshListener = new LiveCourseDetailPresenter.OnRefreshViewEvent() {

        @Override
        public void onRefreshListData(List<OnLiveClassDetail.LiveClassBean> timebleList) {
            // Replaces the adapter data and redraws the whole list.
            detailAdapter.setData(timebleList);
            detailAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
        }

        @Override
        public void onNoData() {
        }

        @Override
        public void showLoadingDialog() {
            // The full-screen loading fragment is shown and later dismissed by its class, so both
            // calls must name the same class.
            showDialogFragment(BaseFullLoadingFragment.class);
        }

        @Override
        public void dismissLoadingDialog() {
            dismissDialogFragment(BaseFullLoadingFragment.class);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_my_online_course_detail);
        // The key must match the one used in start().
        courseBean = (OnlineCoureList.CategoryBean.OnlineCourseBean) getIntent().getSerializableExtra("live_class");
        // The extra is null when the activity is launched without it. Returning after finish keeps
        // the code below from dereferencing courseBean.
        if (courseBean == null) {
            finish();
            return;
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_middle_title);
        tvTitle.setText("直播课表");

        TextView tvClassName = (TextView) findViewById(R.id.class_name);
        tvClassName.setText(courseBean.cls_name);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        detailAdapter = new MyOnlineCourseDetailAdapter(this);
        // itemClickListener is a field initializer, so it is already set by the time onCreate
        // runs.
        detailAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(detailAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Lets the layout manager size the list from its items.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        LiveCourseDetailPresenter liveCourseDetailPresenter = new LiveCourseDetailPresenter(this);
        // The listener must be set before loading, otherwise showLoadingDialog and the results
        // would go nowhere.
        liveCourseDetailPresenter.setRefreshViewEvent(refreshListener);
        // The activity itself is passed as the IEnvironment for the request.
        liveCourseDetailPresenter.loadLiveClassDetail(this, courseBean.obj_id, courseBean.obj_type);

        // The back arrow only closes the screen.
        findViewById(R.id.tv_arrow_title).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Declared static, so it holds no implicit reference to the activity; the context is passed in
     * explicitly.
     */
    private static class LiveCourseDetailPresenter {

        private Context context;
        private OnRefreshViewEvent refreshViewEvent;

        public LiveCourseDetailPresenter(Context context) {
            this.context = context;
        }

        public void setRefreshViewEvent(OnRefreshViewEvent event) {
            refreshViewEvent = event;
        }

        /**
         * Shows the loading dialog, then starts the asynchronous request. Both the success
         * callback and the failure callback dismiss the dialog before handling the result.
         */
        public void loadLiveClassDetail(IEnvironment env, long objId, int type) {
            if (refreshViewEvent != null) {
                refreshViewEvent.showLoadingDialog();
            }

            // Arguments are passed in this order: context, environment, handler, user passport,
            // object id, type.
            CommonDataLoader.getInstance().getLiveClassDetail(context, env, new IBaseLoadHandler() {
                        @Override
                        public void onDataBack(Object obj) {
                            // The dialog is dismissed before the result is inspected, so it closes
                            // even when the result is unusable.
                            refreshViewEvent.dismissLoadingDialog();
                            if (obj != null) {
                                if (obj != null) {
                                    OnLiveClassDetail onLiveClassDetail = (OnLiveClassDetail) obj;
                                    if (onLiveClassDetail != null) {
                                        List<OnLiveClassDetail.LiveClassBean> mTimetalbes = onLiveClassDetail.timetalbes;
                                        // Only a non-empty timetable is forwarded. A null result
                                        // or an empty or null list leaves the adapter as it was,
                                        // and no callback fires.
                                        if (mTimetalbes != null && mTimetalbes.size() > 0) {
                                            if (refreshViewEvent != null) {
                                                refreshViewEvent.onRefreshListData(onLiveClassDetail.timetalbes);
                                            }
                                        }
                                    }
                                } else {
                                    if (refreshViewEvent != null) {
                                        refreshViewEvent.onNoData();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDataFail(DataFailType dataFailType) {
                            // Logs the failure type before the dialog is dismissed.
                            LogUtils.e(this, dataFailType.toString());
                            refreshViewEvent.dismissLoadingDialog();
                            // DATA_EMPTY maps to onNoData; every other failure type maps to
                            // onError.
                            if (dataFailType == DataFailType.DATA_EMPTY) {
                                if (refreshViewEvent != null) {
                                    refreshViewEvent.onNoData();
                                }
                            } else {
                                if (refreshViewEvent != null) {
                                    refreshViewEvent.onError();
                                }
                            }
                        }
                    }, UserHelper.getUserPassport(context),
                        objId, type);
        }

        /**
         * View-side callbacks that the presenter calls from within the loader's result handlers.
         */
        public interface OnRefreshViewEvent {
            void onRefreshListData(List<OnLiveClassDetail.LiveClassBean> timebleList);

            void onError();

            void onNoData();

            void showLoadingDialog();

            void dismissLoadingDialog();
        }
    }

    /**
     * Puts the course under the "live_class" key, which onCreate reads back and casts to the same
     * type.
     */
    public static void start(Context context, OnlineCoureList.CategoryBean.OnlineCourseBean course) {
        Intent intent = new Intent(context, MyOnlineCourseDetailActivity.class);
        intent.putExtra("live_class", course);
        context.startActivity(intent);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Relies on the adapter tagging each row: the plain tag holds the row's bean, and
            // R.id.class_status holds an Integer that the cast unboxes.
            OnLiveClassDetail.LiveClassBean liveClassBean = (OnLiveClassDetail.LiveClassBean) v.getTag();
            int classStatus = (int) v.getTag(R.id.class_status);
            // 状态 2 时进入直播
            if (classStatus == 2) {
                // Combines course-level ids (topid, sid, cls_id, cls_name) with the row's
                // lastLessonId. Rows in any other status only record the click.
                LiveEntrance.enterLiveRoom(MyOnlineCourseDetailActivity.this,
                        courseBean.topid, courseBean.sid, liveClassBean.lastLessonId, courseBean.cls_name, courseBean.cls_id);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
