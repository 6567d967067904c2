/*
 * Builds the settings menu from a layout and sends each tap or switch change to the delegate given
 * at construction. The day and night rows first switch the app theme through ThemePlugin and then
 * tell the delegate, so it redraws with the new theme already set. The favourite label is not kept
 * up to date by itself: render reads the delegate's collect status, so the owner calls it whenever
 * the menu is shown or the status changes. The error-report row and the favourite row can be
 * hidden by the owner.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;

/**
 * The content of the question screens' settings menu (the header's right button): day or night
 * theme (set here, then the delegate redraws), the question's favourite, the error report ("纠错", shown on request), auto switch, show
 * answer and the font size. Each choice goes to the screen's delegate.
 */
public class QuestionSettingMenuPopupWindow extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /** What the screen does for each row of the menu. */
    public interface QuestionSettingMenuPopupWindowDelegate {
        /**
         * Read only by render to choose between the favourite and unfavourite labels.
         */
        boolean getCollectStatus();

        void onRadioButtonDayClick();

        void onDisplayListCollectClick();

        void onDisplayListRectifyClick();

        void onDisplayListAutoSwitchChecked(boolean checked);

        void onDisplayListSizeBigClick();

        void onDisplayListSizeNormalClick();

        void onDisplayListSizeSmallClick();

        void onDisplayListShowAnswerChecked(boolean checked);

        void onRadioButtonNightClick();
    }

    private final QuestionSettingMenuPopupWindowDelegate delegate;
    private final TextView collect;

    /**
     * The delegate is fixed for the menu's lifetime and must not be null, since every tap and
     * render calls it without a check.
     */
    public QuestionSettingMenuPopupWindow(Context context, QuestionSettingMenuPopupWindowDelegate delegate) {
        super(context);
        this.delegate = delegate;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(context).inflate(R.layout.view_question_setting_menu, this, true);
        collect = findViewById(R.id.setting_menu_collect);
        // Every plain row shares this one click handler, which tells them apart by id in onClick.
        for (int id : new int[]{R.id.setting_menu_day, R.id.setting_menu_night, R.id.setting_menu_collect,
                R.id.setting_menu_rectify, R.id.setting_menu_size_small, R.id.setting_menu_size_normal,
                R.id.setting_menu_size_big}) {
            findViewById(id).setOnClickListener(this);
        }
        ((CompoundButton) findViewById(R.id.setting_menu_auto_switch)).setOnCheckedChangeListener(this);
        ((CompoundButton) findViewById(R.id.setting_menu_show_answer)).setOnCheckedChangeListener(this);
    }

    /**
     * Hides or shows the error-report row; GONE also removes its space from the menu.
     */
    public void showRectifyBtn(boolean show) {
        findViewById(R.id.setting_menu_rectify).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Removes the favourite row for the rest of the menu's life, since nothing here makes it
     * visible again.
     */
    public void hideCollectOption() {
        collect.setVisibility(GONE);
    }

    /** Shows the favourite row as the delegate's question stands. */
    public void render() {
        // Until the first call, the favourite row shows whatever text the layout gives it.
        collect.setText(delegate.getCollectStatus() ? R.string.unfavorite : R.string.favorite);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_menu_day) {
            // The theme is stored before the delegate runs, so the delegate's redraw picks up the
            // new colours.
            ThemePlugin.getInstance().setTheme(getContext(), ThemePlugin.THEME.DAY);
            delegate.onRadioButtonDayClick();
        } else if (id == R.id.setting_menu_night) {
            ThemePlugin.getInstance().setTheme(getContext(), ThemePlugin.THEME.NIGHT);
            delegate.onRadioButtonNightClick();
        } else if (id == R.id.setting_menu_collect) {
            delegate.onDisplayListCollectClick();
        } else if (id == R.id.setting_menu_rectify) {
            delegate.onDisplayListRectifyClick();
        } else if (id == R.id.setting_menu_size_small) {
            delegate.onDisplayListSizeSmallClick();
        } else if (id == R.id.setting_menu_size_normal) {
            delegate.onDisplayListSizeNormalClick();
        } else if (id == R.id.setting_menu_size_big) {
            delegate.onDisplayListSizeBigClick();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the auto-switch and show-answer switches have this listener, so any other id means
        // show-answer.
        if (button.getId() == R.id.setting_menu_auto_switch) {
            delegate.onDisplayListAutoSwitchChecked(checked);
        } else {
            delegate.onDisplayListShowAnswerChecked(checked);
        }
    }
}
