/*
 * Lists a chosen set of courses for the user's current category and opens a course's video page on
 * tap. loadSelectedCourses reads the category id from EduPrefStore and looks it up in
 * video_good_id.properties to get a comma-separated id list. It pairs those ids by position with
 * the course list parsed from a bundled JSON file. initCourseList shows the result only when at
 * least one course was kept, and onCreate must call it after loadSelectedCourses because it reads
 * selectedCourses.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.health.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.adapter.ExcellentCourseListAdapter;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.model.ExcellentCourse;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.PropertiesUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ExcellentCourseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView tvMiddleTitle;

    @BindView(R.id.btn_title_right)
    Button btnTitleRight;

    @BindView(R.id.tv_course_select)
    TextView tvCourseSelect;

    @BindView(R.id.lv_course_list)
    ListView lvCourseList;

    /**
     * Holds every course parsed from the JSON file, in file order; onItemClick uses positions in
     * this list.
     */
    private List<ExcellentCourse> courseList;
    /**
     * Holds the courses that received an id; it is null when loading stopped before the JSON was
     * read.
     */
    private List<ExcellentCourse> selectedCourses;

    private void loadSelectedCourses() {
        String grade = EduPrefStore.getInstance().getCategoryId(this);
        Properties properties = PropertiesUtils.getInstance().getProperties(this,
                "video_good_id.properties");
        if (properties == null || StringUtils.isEmpty(grade)) {
            return;
        }
        String courseIds = properties.getProperty(grade, "");
        if (StringUtils.isEmpty(courseIds)) {
            return;
        }
        String[] ids = courseIds.split(",");
        if (ids.length < 1) {
            return;
        }

        courseList = readCourseList();
        selectedCourses = new ArrayList<>();
        if (courseList == null || courseList.size() == 0) {
            return;
        }

        // Ids match courses by index: the i-th id goes to the i-th parsed course, and "0" skips
        // that slot. With "12,0,34", courses 0 and 2 get ids "12" and "34" and this list holds
        // those two. The objects are shared with courseList, so courseId changes there too.
        for (int i = 0; i < ids.length; ++i) {
            String id = ids[i];
            if (id.equals("0")) {
                continue;
            }
            ExcellentCourse course = courseList.get(i);
            course.courseId = id;
            selectedCourses.add(course);
        }
    }

    private void initCourseList() {
        // With nothing to show, no adapter or click listener is set, so the list stays empty.
        if (selectedCourses == null || selectedCourses.size() == 0) {
            return;
        }
        ExcellentCourseListAdapter adapter = new ExcellentCourseListAdapter(this, selectedCourses);
        lvCourseList.setAdapter(adapter);
        lvCourseList.setOnItemClickListener(this);
    }

    private void initTitle() {
        tvMiddleTitle.setText("精品课程");
        mTvArrowTitle.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_excellent_course);
        ButterKnife.bind(this);
        initTitle();
        loadSelectedCourses();
        initCourseList();
    }

    /**
     * Parses the bundled course file as UTF-8 JSON into a list. Any failure is printed and yields
     * null, which loadSelectedCourses treats like an empty list, and the finally block closes the
     * stream on both paths.
     */
    private List<ExcellentCourse> readCourseList() {
        InputStream is = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<ExcellentCourse>>() {
            }.getType();
            is = ResourceHelper.openResource(this,
                    ResourceHelper.RES_DIR + File.separator +
                            ResourceHelper.EXCELLENT_COURSE_FILE);
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            List<ExcellentCourse> list = gson.fromJson(reader, type);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last argument is true only when the tapped course is found at index 0 of courseList.
        ExcellentCourse course = selectedCourses.get(position);
        ActUtils.toVideoDetailAct(this, false, course.courseId,
                courseList.indexOf(course) == 0);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
