/*
 * Lets the user pick one name from a dictionary list. start reduces the dictionary items to their
 * names and passes them, with the type, in the intent. onCreate titles the screen from the type
 * and lists the names, and a tap returns the chosen name and closes the screen.
 */
package com.lorlanex.android.account.ui.letter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlanex.android.account.R;
import com.lorlanex.android.account.entity.UserInfoDicItemBean;
import com.lorlanex.android.platform.BaseActivity;
import com.lorlanex.android.platform.widgets.TitleBar;

import java.util.ArrayList;

/**
 * Picks an industry (type "5", request 3), a major ("4", request 4) or a position ("6", request 5)
 * from its dictionary; closes with RESULT_OK and the name in "extra_select_name".
 */
public class ChooseOccupationActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_LIST = "extra_list";

    public static void start(Activity activity, String type, ArrayList<UserInfoDicItemBean> list) {
        ArrayList<String> names = new ArrayList<>();
        // A null list gives an empty list of names, so the screen opens with no rows.
        if (list != null) {
            for (UserInfoDicItemBean item : list) {
                names.add(item.getDicName());
            }
        }
        // Any type other than "5" or "4", for example "6", falls through to request 5.
        int requestCode = "5".equals(type) ? 3 : "4".equals(type) ? 4 : 5;
        activity.startActivityForResult(new Intent(activity, ChooseOccupationActivity.class)
                .putExtra(EXTRA_TYPE, type).putStringArrayListExtra(EXTRA_LIST, names), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_choose_occupation);
        // The title uses the same test as start, so any type other than "5" or "4" is titled as a
        // position.
        String type = getIntent().getStringExtra(EXTRA_TYPE);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString("5".equals(type) ? R.string.account_industry
                : "4".equals(type) ? R.string.account_professional : R.string.account_position));
        final ArrayList<String> names = getIntent().getStringArrayListExtra(EXTRA_LIST);
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the name goes back; the item's other fields are not passed.
            setResult(RESULT_OK, new Intent().putExtra("extra_select_name", names.get(position)));
            finish();
        });
    }
}
