/*
 * Builds one confirmation dialog in the constructor and shows or hides it on the presenter's
 * command. The dialog is dimmed and full-screen, tied to the given group manager, and can be
 * cancelled. Its positive button posts a landscape ChangeScreenOrientationEvent on the bus.
 * setPresenter links the view and presenter both ways.
 */
package com.zaltenex.edu.module.whiteboardcontrol.view;

import android.content.Context;

import com.zaltenex.edu.R;
import com.zaltenex.edu.common.group.GroupDialog;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;

import de.greenrobot.event.EventBus;

/** Asks whether to turn to landscape, where the whiteboard tools are, once writing is allowed. */
public class WhiteboardControlView implements WhiteboardControlContract.View {

    private WhiteboardControlContract.Presenter presenter;
    /**
     * Built once and reused, so hiding and showing again redisplays the same dialog.
     */
    private final GroupDialog dialog;

    public WhiteboardControlView(Context context, GroupManager groupManager) {
        dialog = new GroupDialog(context, R.style.lc_dialog_fullscreen_dim);
        dialog.setGroupManager(groupManager);
        new CommonDialogView.Builder(dialog)
                .setLayout(R.layout.lc_dlg_common)
                .setMessage("老师已开启你的白板权限，是否横屏打开白板工具？")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", (d, which) -> EventBus.getDefault()
                        .post(new ChangeScreenOrientationEvent(ScreenOrientation.Landscape)))
                .setCancelable(true)
                .create();
    }

    @Override
    public void setPresenter(WhiteboardControlContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // Needs setPresenter to have run first, because it detaches through the stored presenter.
        presenter.detachView();
        dialog.dismiss();
    }

    @Override
    public void showConfirmOpenWhiteboardControl() {
        dialog.show();
    }

    @Override
    public void hideConfirmOpenWhiteboardControl() {
        dialog.dismiss();
    }
}
