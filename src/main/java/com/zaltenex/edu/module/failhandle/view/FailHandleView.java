/*
 * Shows the presenter's failure dialogs, each built with CommonDialogView.Builder on a full-screen
 * dimmed Dialog with one shared layout. The buttons do not act themselves: they post EventBus
 * events to re-enter, quit, retry a connection or resend a message, and leave the handling to
 * other subscribers, while Sensors Data's dialog tracking records every click. setPresenter links
 * view and presenter both ways and destroy undoes it. Only the disconnect dialog is kept in a
 * field and reused; every other method builds and shows a new dialog per call.
 */
package com.zaltenex.edu.module.failhandle.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaltenex.edu.R;
import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;
import com.zaltenex.edu.component.message.message.ReSendMessageEvent;
import com.zaltenex.edu.module.activity.message.QuitClassEvent;
import com.zaltenex.edu.module.activity.message.ReenterClassEvent;
import com.zaltenex.edu.module.activity.message.RetryClassEvent;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class FailHandleView implements FailHandleContract.View {

    /**
     * Assigned by setPresenter; destroy calls detachView on it, so setPresenter must run before
     * destroy.
     */
    protected FailHandleContract.Presenter presenter;

    private Context context;
    /**
     * Holds only the disconnect dialog; dialogs shown through builder.show() elsewhere are not
     * stored, so destroy dismisses just this one.
     */
    private Dialog dialog;

    public FailHandleView(Context context) {
        this.context = context;
    }

    @Override
    public void setPresenter(FailHandleContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // Dismiss first, then detach, so presenter callbacks that arrive later find no view and
        // show nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
        presenter.detachView();
    }

    @Override
    public void onNetworkDisconnected() {
        // Built on the first disconnect and reused afterwards, so repeated disconnect callbacks
        // share one dialog instead of stacking new ones.
        if (dialog == null) {
            CommonDialogView.Builder builder = new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
            builder.setLayout(R.layout.lc_dlg_common_5);
            builder.setMessage("当前网络不稳定，连接已断开。是否尝试重新进入直播？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Posting is all the button does; the re-entry itself is left to whatever
                    // subscribes to ReenterClassEvent.
                    EventBus.getDefault().post(new ReenterClassEvent(false, 0L, 0L));
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new QuitClassEvent());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // Not cancelable, so the back key cannot close it and the user must choose re-enter or
            // quit.
            builder.setCancelable(false);
            dialog = builder.create();
        }

        // Skips show when the cached dialog is already visible, for example on a second disconnect
        // before the user answered the first.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void showMessageFail(String msg, boolean reenter) {
        // With reenter true the user gets the same re-enter or quit choice as the disconnect
        // dialog; with false a single confirm button quits, so either path ends in re-entering or
        // leaving the class.
        if (reenter) {
            CommonDialogView.Builder builder = new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
            builder.setLayout(R.layout.lc_dlg_common_5);
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new ReenterClassEvent(false, 0L, 0L));
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new QuitClassEvent());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            // Single-button branch: confirming posts QuitClassEvent, and there is no way to stay
            // in the class.
            CommonDialogView.Builder builder = new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
            builder.setLayout(R.layout.lc_dlg_common_5);
            builder.setMessage(msg);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new QuitClassEvent());
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void showMessageReenter(String msg) {
        // Offers re-entry only; there is no quit button and the dialog cannot be cancelled.
        CommonDialogView.Builder builder = new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
        builder.setLayout(R.layout.lc_dlg_common_5);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new ReenterClassEvent(false, 0L, 0L));
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void showMessageRetry(String msg, final int retryType) {
        // retryType goes back unchanged in RetryClassEvent, for example 1 for a failed suite login
        // or 2 for an interactive one, so the receiver knows which connection to redo.
        CommonDialogView.Builder builder = new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
        builder.setLayout(R.layout.lc_dlg_common_5);
        builder.setMessage(msg);
        builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new RetryClassEvent(retryType));
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Ignore posts nothing and only records the click, leaving the failed connection
                // as it is.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void showMessageTip(String msg) {
        // A plain notice: the confirm button posts no event and only records the click.
        CommonDialogView.Builder builder = new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
        builder.setLayout(R.layout.lc_dlg_common_5);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void showReSendMessage(final CheckReSendMessageEvent event) {
        CommonDialogView.Builder builder = new CommonDialogView.Builder(new Dialog(context, R.style.lc_dialog_fullscreen_dim));
        builder.setLayout(R.layout.lc_dlg_common_5);
        builder.setMessage("重新发送消息？");
        // Cancel has no listener and this dialog is cancelable, unlike the others, so the user can
        // back out without resending.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Wraps the original check event, so the resend subscriber receives whatever it
                // carried.
                EventBus.getDefault().post(new ReSendMessageEvent(event));
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
}
