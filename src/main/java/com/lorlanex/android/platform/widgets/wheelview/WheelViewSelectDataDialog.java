/*
 * Shows a list of choices on a NumberPicker wheel inside a bottom dialog and reports the confirmed
 * index. Settings made before the dialog is shown are kept in fields and applied when onCreate
 * builds the picker; settings made afterwards go to the picker directly. The picker's values run
 * from 0 to the last label, so the confirmed value is the item's index in the list.
 */
package com.lorlanex.android.platform.widgets.wheelview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.contrarywind.adapter.MyArrayWheelAdapter;
import com.lorlanex.android.platform.R;
import com.lorlanex.android.platform.widgets.BaseBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with a wheel of choices (each shown by its {@code toString()}), "cancel" and
 * "confirm". Confirm reports the index of the choice under the wheel's centre and closes the
 * dialog.
 */
public class WheelViewSelectDataDialog<T> extends BaseBottomDialog {

    /** Receives the index of the confirmed choice. */
    public interface OnSelecteDataListener {
        void onSelectDataIndex(int index);
    }

    /**
     * Never null, because a null list becomes an empty one; the caller's list object is kept as it
     * is, but the labels are built from it only once, in onCreate.
     */
    private final List<T> items;
    private boolean cyclic = true;
    private int selectedIndex;
    private OnSelecteDataListener listener;
    private NumberPicker picker;

    public WheelViewSelectDataDialog(Context context, List<T> items) {
        super(context);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_dialog_wheel_select);
        picker = findViewById(R.id.wheel_picker);
        MyArrayWheelAdapter<T> adapter = new MyArrayWheelAdapter<>(items);
        // There is always at least one label, because the picker needs a range of at least one
        // value: with three items the labels cover 0..2, and with none there is one blank label
        // and the range is 0..0.
        String[] labels = new String[Math.max(adapter.getItemsCount(), 1)];
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            labels[i] = String.valueOf(adapter.getItem(i));
        }
        if (items.isEmpty()) {
            labels[0] = "";
        }
        picker.setDisplayedValues(labels);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setWrapSelectorWheel(cyclic);
        // Keeps the picker's text field from taking focus, so the value changes only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Clamps the starting choice into range: with three labels, 7 becomes 2 and -1 becomes 0.
        picker.setValue(Math.max(0, Math.min(selectedIndex, labels.length - 1)));
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView cancel = findViewById(R.id.wheel_cancel);
        TextView confirm = findViewById(R.id.wheel_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no items the wheel shows only the blank label, so no index is reported.
                if (listener != null && !items.isEmpty()) {
                    listener.onSelectDataIndex(picker.getValue());
                }
            }
        });
    }

    /** Whether the wheel wraps from the last choice to the first. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        if (picker != null) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    /** The choice the wheel starts on. */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // An index outside the picker's range is stored but not applied to the live picker.
        if (picker != null && index >= picker.getMinValue() && index <= picker.getMaxValue()) {
            picker.setValue(index);
        }
    }

    public void setOnSelecteDataListener(OnSelecteDataListener listener) {
        this.listener = listener;
    }
}
