/*
 * A screen of buttons that call AreaStorage to save one Area, save a prepared list, load and list
 * all records, query by parent id and delete all records. onCreate binds the views, points every
 * button at onClick and fills areas with four sample Area objects. onClick dispatches on the view
 * id. Only the all case writes to the result TextView, while the other cases log to Logcat or show
 * nothing.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.storage.AreaStorage;
import com.android.tiku.architect.storage.bean.Area;
import com.android.tiku.health.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GreenDaoTestActivity extends FragmentActivity implements View.OnClickListener {

    @Bind(R.id.btn)
    Button btnInsert;
    @Bind(R.id.save1)
    Button save1;
    @Bind(R.id.save2)
    Button save2list;
    @Bind(android.support.design.R.id.all)
    Button all;
    @Bind(R.id.loadOne)
    Button loadOne;
    @Bind(R.id.result)
    TextView result;
    @Bind(R.id.deteleAll)
    Button deteleAll;
    @Bind(R.id.deteleOnly)
    Button deteleOnly;

    /**
     * index is not changed anywhere in this class, so save1 always saves areas.get(0).
     */
    int index = 0;

    List<Area> areas = new ArrayList<>();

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

        // Builds four samples, each with id i, parent_id i, the same name strings and the current
        // time, for i from 0 to 3.
        for (int i = 0; i < 4; i++) {
            Area area = new Area();
            area.setId(i);
            area.setName("edu_name");
            area.setParent_id((long) i);
            area.setId(i);
            area.setName("edu_name");
            area.setParent_id((long) i);
            area.setParent_name("parent_name");
            area.setCreate_time(new Date());
            areas.add(area);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn: {

                // This record uses id 1 and parent_id 3, the same id as the second sample in
                // areas.
                Area area = new Area();
                area.setId(1);
                area.setName("edu_name111");
                area.setParent_id(3L);
                area.setParent_name("parent_name11");
                area.setCreate_time(new Date());
                AreaStorage.getInstance().save(area);

                break;
            }
            case R.id.save1: {
                AreaStorage.getInstance().save(areas.get(index));//保存一个

                break;
            }
            case R.id.save2: {
                //保存多个
                AreaStorage.getInstance().saveAll(areas);

                break;
            }


            case android.support.design.R.id.all: {
                //查询所有
                List<Area> areas = AreaStorage.getInstance().loadAll();

                Log.e("good", "------------>>>" + areas.size());

                // Each record becomes one line of text ending in "\r\n", and the result view shows
                // the lines in the order that loadAll returns them.
                StringBuffer sb = new StringBuffer();

                for (Area area : areas) {
                    Log.e("good", "-------------" + area.getName() + "---" + area.getParent_name() + "----" + area.getParent_id());
                    sb.append("id---" + area.getId());
                    sb.append("name---" + area.getName());
                    sb.append("ParentName---" + area.getParent_name());
                    sb.append("ParentId---" + area.getParent_id());
                    sb.append("\r\n");
                }
                result.setText(sb.toString());
                break;
            }
            case R.id.loadOne: {

                // Matches parent_id 4, which none of the records built in this class use, because
                // the samples use 0 to 3 and the btn record uses 3.
                List<Area> areas = AreaStorage.getInstance().query("where parent_id = ?", "4");

                Log.e("good", "------------>>>" + areas.size());

                for (Area area : areas) {
                    Log.e("good", "-------------" + area.getName() + "---" + area.getParent_name());
                }
                break;
            }

            case R.id.deteleAll:
                // Deletes every stored Area through AreaStorage. The in-memory areas list is left
                // as it is, so save1 and save2 can store the samples again.
                AreaStorage.getInstance().deleteAll();
                break;

            case R.id.deteleOnly:
                AreaStorage.getInstance().loadAll();
                break;
            default:
                break;
        }

    }
}
