/*
 * Builds one text row for each entry of SPEEDS and highlights the stored or tapped one. A row's
 * position in the layout equals its index in SPEEDS; the stored preference, select and
 * onSpeedChanged all use that index, while the listener receives the speed value itself.
 */
package com.lorlanex.android.playercontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlanex.android.playercontroller.util.PrefUtils;

/**
 * A column of playback speeds; the user's stored choice (an index into {@link #SPEEDS}) is selected
 * first. A tap selects a speed and tells the listener and {@link #onSpeedChanged(int)}.
 */
public abstract class BaseVideoPlaySpeedView extends LinearLayout {

    public static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface OnPlaySpeedSelectedListener {
        void onPlaySpeedSelected(float speed);
    }

    private OnPlaySpeedSelectedListener listener;

    public BaseVideoPlaySpeedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        for (int i = 0; i < SPEEDS.length; i++) {
            final int position = i;
            TextView item = new TextView(context);
            // Labels read as the float's text followed by X, for example 1.5X or 1.0X.
            item.setText(SPEEDS[i] + "X");
            item.setGravity(Gravity.CENTER);
            item.setPadding(32, 16, 32, 16);
            // On a tap the row is highlighted first, then the subclass hook gets the index, then
            // the listener gets the speed; for example, position 3 gives 1.5.
            item.setOnClickListener(v -> {
                select(position);
                onSpeedChanged(position);
                if (listener != null) {
                    listener.onPlaySpeedSelected(SPEEDS[position]);
                }
            });
            addView(item);
        }
        // Caps the stored index at the last entry, so a stored 9 selects index 4 (2.0X).
        select(Math.min(PrefUtils.getPlaySpeed(context), SPEEDS.length - 1));
    }

    public void setOnPlaySpeedSelectedListener(OnPlaySpeedSelectedListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            // The only children are the rows added in the constructor, so the casts hold, and
            // exactly one row is marked when position is in range.
            item.setSelected(i == position);
            item.setTextColor(i == position ? getResources().getColor(R.color.new_tab_selected_text_color) : Color.WHITE);
        }
    }

    /** The speed at {@code position} of {@link #SPEEDS} was chosen. */
    protected abstract void onSpeedChanged(int position);
}
