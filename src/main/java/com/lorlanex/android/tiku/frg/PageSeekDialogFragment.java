/*
 * Dialog holding a page seek bar for jumping to another question. newArguments packs the question
 * count, current index and a horizontal position, which createDialog reads back to place the top
 * line's marker and render the bar. Each page the bar reports is forwarded to the
 * PageSeekListener, if one is set. The background colour is applied while the dialog is created
 * and again once the activity exists.
 */
package com.lorlanex.android.tiku.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.ui.question.DialogTopLine;
import com.lorlanex.android.tiku.common.ui.question.PageSeekBar;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;

/**
 * @desc 翻页进度条
 */
@SuppressLint("InflateParams")
public class PageSeekDialogFragment extends DialogFragment implements IThemable {

    /**
     * Read from the arguments in createDialog. It defaults to 1 when absent.
     */
    private int questionCount;

    /**
     * Current position passed to the seek bar. It defaults to 0.
     */
    private int arrayIndex;

    private PageSeekListener listener;

    private PageSeekBar seekBar;

    private DialogTopLine dialogTopLine;

    private View backgroundView;

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyTheme();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog(savedInstanceState);
        // A transparent window background leaves only the inflated layout visible over the
        // translucent theme.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after createDialog, so backgroundView is already assigned. Passing true skips
        // ThemeUtils.applyDialogTheme, because the dialog is not yet attached as this fragment's
        // dialog, and only recolours the background.
        refreshTheme(true);
        return dialog;
    }

    private void applyDialogTheme(boolean init) {
        if (!init) {
            ThemeUtils.applyDialogTheme(getActivity(), getDialog());
        }
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().setBackgroundColor(backgroundView, R.color.common_white);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * The keys must match the ones read in createDialog. "position_x" is later passed to
     * DialogTopLine.renderCenter.
     */
    public static Bundle newArguments(int questionCount, int arrayIndex, int positionX) {
        Bundle args = new Bundle();
        args.putInt("questionCount", questionCount);
        args.putInt("arrayIndex", arrayIndex);
        args.putInt("position_x", positionX);
        return args;
    }

    private void refreshTheme(boolean init) {
        if (isThemeEnable()) {
            applyDialogTheme(init);
        }
    }

    protected Dialog createDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), getDialogStyle());
        View pageSeekView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_page_seek, null);
        dialog.setContentView(pageSeekView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // A tap anywhere on the root container cancels the dialog, as does touching outside it.
        pageSeekView.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        backgroundView = pageSeekView.findViewById(R.id.view_bg);

        seekBar = (PageSeekBar)pageSeekView.findViewById(R.id.page_seek_bar);
        seekBar.setOnPageChangeListener(new PageSeekBar.OnPageChangeListener() {
            @Override
            public void onPageChange(int page) {
                // The listener is not saved in the arguments, so after recreation seek events are
                // dropped until setListener is called again.
                if(listener != null){
                    listener.onSeekTo(page);
                }
            }
        });

        dialogTopLine= (DialogTopLine)pageSeekView.findViewById(R.id.dialog_top_line);

        questionCount = getArguments().getInt("questionCount", 1);
        arrayIndex = getArguments().getInt("arrayIndex", 0);
        int positionX = getArguments().getInt("position_x", 0);
        dialogTopLine.renderCenter(positionX);

        // Rendering is posted to the bar's queue so it runs once the view is attached, after the
        // current creation pass.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.render(arrayIndex,questionCount);
            }
        });
        return dialog;
    }

    public void setListener(PageSeekListener listener) {
        this.listener = listener;
    }

    /**
     * Override to set your own style for the Dialog
     *
     * @return A style resource that will be used as in the {@link Dialog#Dialog(android.content.Context, int)}
     * constructor.
     */
    protected int getDialogStyle() {
        // Translucent with no title bar, so the dialog covers the screen with its own layout.
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    public interface PageSeekListener {
        void onSeekTo(int page);
    }

}
