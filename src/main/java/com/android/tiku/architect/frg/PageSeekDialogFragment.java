/*
 * Shows a translucent dialog holding a page seek bar and a top-line marker, and reports the page
 * the user picks to a PageSeekListener. newInstance returns an argument Bundle rather than a
 * fragment, and buildDialog reads the same three keys back through j() to set the bar's range and
 * the marker position. The chosen page is passed on offset by arrayIndex. Theming paints the
 * background view white through ThemePlugin once the dialog exists.
 */
package com.android.tiku.architect.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.tiku.architect.common.ui.question.DialogTopLine;
import com.android.tiku.architect.common.ui.question.PageSeekBar;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;
import com.android.tiku.health.R;

/**
 * 页码seekbar
 */
@SuppressLint("InflateParams")
public class PageSeekDialogFragment extends DialogFragment implements IThemable {
    /**
     * Assigned in buildDialog and painted by applyTheme, so theming must run after the dialog is
     * built.
     */
    private View bgView;

    /**
     * These keys must match the ones read in buildDialog, where missing keys default to 1
     * question, index 0 and x 0.
     */
    public static Bundle newInstance(int questionCount, int arrayIndex, int xPoint) {
        Bundle bundle = new Bundle();
        bundle.putInt("questionCount", questionCount);
        bundle.putInt("arrayIndex", arrayIndex);
        bundle.putInt("position_x", xPoint);
        return bundle;
    }

    /**
     * buildDialog runs first so bgView exists when the theme is applied; passing true skips the
     * theme refresh and only repaints the background.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = buildDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        applyThemeIfEnabled(true);
        return dialog;
    }

    /**
     * Repaints the background after the base class's handling, without checking isThemeEnable.
     */
    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        applyTheme();
    }

    /**
     * When ignoreTheme is false, the theme is refreshed from l() and b() before repainting;
     * onCreateDialog passes true.
     */
    private void applyThemeIfNeeded(boolean ignoreTheme) {
        if (!ignoreTheme) {
            ThemeUtils.refreshTheme(l(), b());
        }
        applyTheme();
    }

    private void applyThemeIfEnabled(boolean ignoreTheme) {
        if (isThemeEnable()) {
            applyThemeIfNeeded(ignoreTheme);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(bgView, R.color.common_white_ffffff);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Always true, so applyThemeIfEnabled always continues.
     */
    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Protected so a subclass can choose another style for the Dialog built in buildDialog.
     */
    protected int getDialogTheme() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    /**
     * Inflates without a parent, which is what the InflateParams suppression covers. The dialog
     * closes on back, on a touch outside, and on a tap on container_root.
     */
    protected Dialog buildDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(l(), getDialogTheme());
        View contentView = LayoutInflater.from(this.l()).inflate(R.layout.dialog_page_seek, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        bgView = dialog.findViewById(R.id.view_bg);
        seekBar = (PageSeekBar) dialog.findViewById(R.id.page_seek_bar);
        // The bar reports pages within its own range, and adding arrayIndex maps them to the
        // caller's position: arrayIndex 20 and page 3 give 23. arrayIndex is read when the
        // callback fires, so its assignment below still takes effect. Without a listener, the
        // change is dropped.
        seekBar.setOnPageChangeListener(new PageSeekBar.OnPageChangeListener() {
            @Override
            public void onPageChanged(int toPage) {
                if (listener != null) {
                    listener.onPageChanged(arrayIndex + toPage);
                }
            }
        });
        topLine = (DialogTopLine) dialog.findViewById(R.id.dialog_top_line);
        questionCount = j().getInt("questionCount", 1);
        arrayIndex = j().getInt("arrayIndex", 0);
        int xPoint = j().getInt("position_x", 0);
        topLine.renderCenter(xPoint);
        // setRange is posted to the bar's queue, so it runs after this method returns. A count of
        // 40 gives the range 1 to 40; the default of 1 gives a single page.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setRange(1, questionCount);
            }
        });
        return dialog;
    }

    private DialogTopLine topLine;

    PageSeekBar seekBar;

    PageSeekListener listener;

    public void setPageSeekListener(PageSeekListener listener) {
        this.listener = listener;
    }

    public interface PageSeekListener {
        void onPageChanged(int toPage);
    }

    /**
     * Filled from the argument bundle in buildDialog and read when the posted setRange runs.
     */
    int questionCount;

    int arrayIndex;
}
