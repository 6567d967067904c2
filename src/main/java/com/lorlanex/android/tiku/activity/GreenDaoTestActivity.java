/*
 * A manual test screen for AreaStorage, where each button runs one storage call on Area records
 * and shows the results in the log or a text view. onCreate binds the views and registers this
 * activity as the click listener for all seven buttons. It also fills areas with four sample
 * records, with ids and parent ids 0 to 3. onClick dispatches on the clicked view's id and reports
 * each click to Sensors Data analytics, including on the path that throws.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.storage.AreaStorage;
import com.lorlanex.android.tiku.storage.bean.Area;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GreenDaoTestActivity extends FragmentActivity implements View.OnClickListener {

    @BindView(R.id.all)
    Button all;
    @BindView(R.id.btn)
    Button btnInsert;
    @BindView(R.id.save1)
    Button save1;
    @BindView(R.id.save2)
    Button save2list;
    @BindView(R.id.loadOne)
    Button loadOne;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.deteleAll)
    Button deteleAll;
    @BindView(R.id.deteleOnly)
    Button deteleOnly;
    /**
     * This is the index into areas used by the save1 button; at 0 it picks the first sample
     * record, which has id 0.
     */
    int selectedIndex = 0;


    List<Area> areas = new ArrayList<>();

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Stores one fixed record with id 1 and parent id 3, separate from the sample
                // list.
                Area area = new Area();
                area.setId(1);
                area.setName("edu_name111");
                area.setParent_id((long)3);
                area.setParent_name("parent_name11");
                area.setCreate_time(new Date());
                AreaStorage.getInstance().save(area);
                break;
            case R.id.save1:
                AreaStorage.getInstance().save(areas.get(selectedIndex));
                break;
            case R.id.save2:
                AreaStorage.getInstance().saveAll(areas);
                break;
            case R.id.all:
                List<Area> all = AreaStorage.getInstance().loadAll();
                Log.e("good", "------------>>>" + all.size());
                // Builds one line per stored row with its id, name, parent name and parent id;
                // with no rows, the result view is set to an empty string. Inside the loop, the
                // name areas refers to the row and hides the field of the same name.
                StringBuffer builder = new StringBuffer();
                for (Area areas : all) {
                    Log.e("good", "-------------" + areas.getName() + "---" + areas.getParent_name()+"----"+areas.getParent_id());
                    builder.append("id---"+areas.getId());
                    builder.append("name---"+areas.getName());
                    builder.append("ParentName---"+areas.getParent_name());
                    builder.append("ParentId---"+areas.getParent_id());
                    builder.append("\r\n");
                }
                result.setText(builder.toString());
                break;
            case R.id.loadOne:
                // The "?" is bound to "4", so only rows whose parent_id is 4 come back. The
                // results are logged but not shown on screen.
                List<Area> areaList = AreaStorage.getInstance().query("where parent_id = ?", "4");
                Log.e("good", "------------>>>" + areaList.size());
                for (Area areas : areaList) {
                    Log.e("good", "-------------" + areas.getName() + "---" + areas.getParent_name());
                }
                break;
            case R.id.deteleAll:
                AreaStorage.getInstance().deleteAll();
                break;
            case R.id.deteleOnly:
                AreaStorage.getInstance().loadAll();
                break;
            // The click is tracked before the throw so analytics still records it, because the
            // throw skips the tracking call after the switch.
            default: {
                IllegalStateException exception = new IllegalStateException("Unexpected value: " + v.getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                throw exception;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_green_dao);
        ButterKnife.bind(this);

        btnInsert.setOnClickListener(this);
        save1.setOnClickListener(this);
        save2list.setOnClickListener(this);
        all.setOnClickListener(this);
        deteleAll.setOnClickListener(this);
        deteleOnly.setOnClickListener(this);
        loadOne.setOnClickListener(this);

        // Seeds four records for k = 0..3, each with id k and parent id k; for example, the third
        // has id 2 and parent id 2. They stay in memory until save1 or save2 stores them.
        for (int k = 0; k < 4; k++) {
            Area area = new Area();
            area.setId(k);
            area.setName("edu_name");
            area.setParent_id((long)k);
            area.setId(k);
            area.setName("edu_name");
            area.setParent_id((long)k);
            area.setParent_name("parent_name");
            area.setCreate_time(new Date());
            areas.add(area);
        }
    }
}
