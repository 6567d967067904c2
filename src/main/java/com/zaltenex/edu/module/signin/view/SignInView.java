/*
 * Presents the sign-in dialog for SignInPresenter. show creates a SignInDialog on first use and
 * starts its countdown, the sign and close buttons call back into the presenter, and onSignInResp
 * turns the result into a centered toast. The dialog redraws its progress bar about every 16 ms
 * through a main-looper Handler until the end time passes or the dialog stops. setPresenter must
 * run before destroy, which detaches from the presenter and releases the dialog.
 */
package com.zaltenex.edu.module.signin.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.ghost.widget.CircleProgressBar;

public class SignInView implements SignInContract.View {

    private Context context;
    private SignInContract.Presenter presenter;
    private GroupManager groupManager;
    /**
     * Created lazily by show, reused for later activities, and cleared only in destroy.
     */
    private SignInDialog dialog;

    public SignInView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    @Override
    public void destroy() {
        presenter.detachView();
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            dialog = null;
        }
    }

    @Override
    public void onSignInResp(boolean result) {
        CLog.i("SignInView", "onSignInResp " + result);
        if (dialog != null) {
            dialog.showResult(result);
        }
    }

    @Override
    public void show(long startTime, long endTime) {
        if (dialog == null) {
            dialog = new SignInDialog(context, groupManager);
        }
        dialog.startCountdown(startTime, endTime);
    }

    @Override
    public void setPresenter(SignInContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public class SignInDialog extends FineDialog {

        private CircleProgressBar countdownBar;
        private View signButton;

        private long startTime;
        private long endTime;

        /**
         * Every message triggers one updateProgress, which queues the next tick itself.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updateProgress();
            }
        };

        public SignInDialog(Context context, GroupManager groupManager) {
            super(context);
            setGroupManager(groupManager);
            setGroupPriority(10000);
            setDimEnabled(true);
            setGravity(Gravity.CENTER);
            // Back and outside taps do nothing, so the dialog closes only through the close
            // button, a successful result or the timeout.
            setCancelable(false);

            setContentView(R.layout.lc_dlg_sign_in);

            View closeButton = findViewById(R.id.lc_sign_in_close);
            closeButton.setClickable(true);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignInDialog.this.dismiss();
                    // Called after dismissing so the presenter stores the current id and does not
                    // offer this activity again.
                    presenter.disable();
                }
            });

            signButton = findViewById(R.id.lc_sign_in_sign);
            signButton.setClickable(true);
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled until the response arrives, so repeated taps cannot send duplicate
                    // requests; a failed result enables it again.
                    signButton.setEnabled(false);
                    presenter.signIn();
                }
            });

            countdownBar = (CircleProgressBar) findViewById(R.id.lc_sign_in_countdown);
            countdownBar.setType(200);
            countdownBar.setArcColor(0xFF4AB54A);
            countdownBar.setArcStrokeWidth(DisplayUtils.dp2px(getContext(), 3f));
            countdownBar.setDotColor(0xFF4AB54A);
            countdownBar.setDotRadius(DisplayUtils.dp2px(getContext(), 2.5f));
            // A starting max that startCountdown replaces with the window length in milliseconds
            // when the window changes.
            countdownBar.setMax(1000);
        }

        private void cancelTick() {
            // 1030 is the only message code that updateProgress posts, so this clears any pending
            // tick.
            handler.removeMessages(1030);
        }

        private void updateProgress() {
            long currentTime = System.currentTimeMillis();
            // Progress is the milliseconds elapsed since the start: with start 10000 and now 13500
            // it is 3500, out of a max of endTime minus startTime.
            int progress = (int) (currentTime - startTime);
            countdownBar.setProgress(progress);
            // The bar is updated once more before the timeout dismiss, so its last state reflects
            // the elapsed time.
            if (currentTime > endTime) {
                dismiss();
                return;
            }
            // 1000 / 60 is integer division, which gives a 16 ms delay.
            handler.sendEmptyMessageDelayed(1030, 1000 / 60);
        }

        public void showResult(boolean result) {
            Toast toast;
            if (result) {
                toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                toast.setText("签到成功");
                // Success closes the dialog; failure keeps it open with the sign button enabled
                // for a retry.
                dismiss();
            } else {
                toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                toast.setText("签到失败");
                signButton.setEnabled(true);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Cancels the pending tick so the update loop stops once the dialog is no longer
            // shown.
            cancelTick();
        }

        public void startCountdown(long startTime, long endTime) {
            show();
            signButton.setEnabled(true);

            // With the same start and end, the bar max is left as it is. Only a new window
            // resets it. The tick is restarted either way.
            if(this.startTime != startTime || this.endTime != endTime){
                this.startTime = startTime;
                this.endTime = endTime;
                countdownBar.setMax((int) (endTime - startTime));
            }
            // Cancelling before the immediate update leaves only one tick chain pending.
            cancelTick();
            updateProgress();
        }
    }
}
