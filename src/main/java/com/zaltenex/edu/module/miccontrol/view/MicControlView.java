/*
 * Shows a countdown dialog pinned to the top centre of the screen; the user cannot dismiss it with
 * back or an outside touch. When the countdown finishes, the dialog hides itself and posts a
 * request to open the microphone. The dialog and its CountdownView are created on the first
 * showCountdown and reused afterwards; until then, hideCountdown does nothing. setPresenter must
 * run before destroy, because destroy calls the presenter without a null check.
 */
package com.zaltenex.edu.module.miccontrol.view;

import android.content.Context;
import android.view.Gravity;

import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupDialog;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.CommonPopupView;
import com.zaltenex.edu.module.miccontrol.message.SetMicOpenEvent;
import com.zaltenex.edu.module.miccontrol.widget.CountdownView;

import de.greenrobot.event.EventBus;

public class MicControlView implements MicControlContract.View {

    private Context context;
    private GroupManager groupManager;

    private GroupDialog groupDialog;
    private CountdownView countdownView;

    private MicControlContract.Presenter presenter;

    public MicControlView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    @Override
    public void setPresenter(MicControlContract.Presenter presenter) {
        this.presenter = presenter;
        // Hands this view to the presenter so that permission events can reach showCountdown and
        // hideCountdown.
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        presenter.detachView();

        hideCountdown();
    }

    @Override
    public void hideCountdown() {
        if (groupDialog != null) {
            groupDialog.dismiss();
            // This is needed when the dialog is hidden before the count ends. Without it, the
            // pending ticks would keep running and later fire onDismissPopup, which would still
            // post the open request.
            countdownView.stopCountdown();
        }
    }

    @Override
    public void showCountdown() {
        // Built only on the first call; every later call reuses the same dialog and countdown
        // view.
        if (groupDialog == null) {
            groupDialog = new GroupDialog(context);
            groupDialog.setGroupManager(groupManager);
            groupDialog.setGroupPriority(800);
            groupDialog.setCanceledOnTouchOutside(false);
            groupDialog.setBackCancelable(false);
            groupDialog.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            groupDialog.setViewLayout(ViewLayout.COUNTDOWN);

            countdownView = new CountdownView(context);
            countdownView.setCallback(new CommonPopupView.Callback() {
                @Override
                public void onDismissPopup() {
                    // Runs once the countdown passes zero. It hides the dialog first, which also
                    // cancels pending ticks, and then asks for the microphone to be opened.
                    hideCountdown(); // hide countdown view
                    // request set mic open
                    EventBus.getDefault().post(new SetMicOpenEvent(true));
                }

                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
            groupDialog.setContentView(countdownView);
        }

        groupDialog.show();
        // start resets the start time, so every show restarts the full countdown.
        countdownView.start();
    }


}
