/*
 * Shows a list of option strings, one check box each, and records which options are checked as
 * 1-based numbers. The adapter itself is the check listener for every row. getView stores the row
 * position in a holder, and onCheckedChanged reads that holder to add or remove the option number.
 * getSelectedOptions sorts the live list and hands it back.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.tiku.health.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;

public class CommitQBugAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private String[] options;
    /**
     * Holds 1-based option numbers. For example, checking rows 0 and 2 stores 1 and 3.
     */
    private ArrayList<Integer> selectedOptions;

    public CommitQBugAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
        selectedOptions = new ArrayList<>();
    }

    /**
     * Sorts in place and returns the adapter's own list, so any change the caller makes also
     * changes the adapter's record.
     */
    public ArrayList<Integer> getSelectedOptions() {
        Collections.sort(selectedOptions);
        return selectedOptions;
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public String getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commit_q_bug, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.chtv_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.checkBox.setText(getItem(position));
        // Position and listener are set on every call because a recycled row may have shown a
        // different option before.
        holder.checkBox.setOnCheckedChangeListener(this);
        holder.position = position;
        return convertView;
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the row holder from the changed button's tag to know which option it stands for.
        ViewHolder holder = (ViewHolder) buttonView.getTag();
        if (isChecked) {
            selectedOptions.add(holder.position + 1);
        } else {
            // Boxing with Integer.valueOf picks remove(Object), which removes the value. With a
            // plain int it would call remove(int) and remove by index instead.
            selectedOptions.remove(Integer.valueOf(holder.position + 1));
        }

        // Reports the change as a view click to the Sensors analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    static class ViewHolder {
        AppCompatCheckBox checkBox;
        int position;
    }
}
