/*
 * Stand-in for Android-PickerView's TimePickerView (not served): a bottom dialog with the caller's
 * layout on top (its buttons call returnData/dismiss) and one platform NumberPicker wheel per
 * column the builder's type shows. returnData hands the chosen date, kept within the range, to
 * the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        // This stub always shows the picker in a Dialog. The library differs: by default it adds
        // its picker to the activity's own view rather than opening a dialog.
        dialog = new Dialog(options.context);
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        View divider = new View(options.context);
        divider.setBackgroundColor(options.dividerColor);
        content.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout row = new LinearLayout(options.context);
        row.setGravity(Gravity.CENTER);
        content.addView(row);
        Calendar date = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            // Each column here is a platform NumberPicker rather than the library's own wheel
            // view, so the wheels look and scroll differently.
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setTranslationX(options.textXOffsets[i]);
            final String label = options.labels[i] == null ? "" : options.labels[i];
            boolean month = FIELDS[i] == Calendar.MONTH;
            if (!options.centerLabel || month) {
                // months show 1-12 for the calendar's 0-11
                wheel.setFormatter(v -> (month ? v + 1 : v) + (options.centerLabel ? "" : label));
            }
            row.addView(wheel);
            if (options.centerLabel && !label.isEmpty()) {
                TextView labelView = new TextView(options.context);
                labelView.setText(label);
                row.addView(labelView);
            }
            wheels[i] = wheel;
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> fitDays());
        }
        // Without a range, this stub runs the years 100 either side of the starting year. The
        // library differs: its default range is fixed at 1900 to 2100.
        range(0, yearOf(options.startDate, date.get(Calendar.YEAR) - 100),
                yearOf(options.endDate, date.get(Calendar.YEAR) + 100));
        range(1, 0, 11);
        range(3, 0, 23);
        range(4, 0, 59);
        range(5, 0, 59);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                wheels[i].setValue(date.get(FIELDS[i]));
            }
        }
        fitDays();
        if (wheels[2] != null) {
            wheels[2].setValue(date.get(Calendar.DAY_OF_MONTH));
        }
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static int yearOf(Calendar c, int otherwise) {
        return c == null ? otherwise : c.get(Calendar.YEAR);
    }

    private void range(int column, int min, int max) {
        if (wheels[column] != null) {
            wheels[column].setMinValue(min);
            wheels[column].setMaxValue(max);
        }
    }

    /** The day wheel holds the days of the month the year and month wheels show. */
    private void fitDays() {
        if (wheels[2] != null) {
            range(2, 1, chosen().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /** The date the wheels show (columns not shown keep the starting date's values). */
    private Calendar chosen() {
        Calendar c = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                c.set(FIELDS[i], wheels[i].getValue());
            }
        }
        if (wheels[2] != null) {
            c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return c;
    }

    /** Hands the chosen date, kept within the builder's range, to the listener. */
    public void returnData() {
        Calendar c = chosen();
        if (options.startDate != null && c.before(options.startDate)) {
            c = (Calendar) options.startDate.clone();
        }
        if (options.endDate != null && c.after(options.endDate)) {
            c = (Calendar) options.endDate.clone();
        }
        if (options.listener != null) {
            options.listener.onTimeSelect(c.getTime(), null);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
