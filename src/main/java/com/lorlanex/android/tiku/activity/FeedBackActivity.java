/*
 * Collects a feedback message, an optional contact number and an optional log upload, then sends
 * them in the background. onCreate configures the local-log FeedbackController singleton, which
 * the submit path calls later. A tap on submit checks the text, joins the phone number to it and
 * hands off to submitFeedback. That method packs log files into a zip on an io thread and sends
 * the text through two feedback controllers. It returns the second controller's result to the main
 * thread, where success clears the form and closes the screen and failure leaves the screen open.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.edu.CLog;
import com.zaltenex.edu.module.feedback.FeedbackController;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.platform.utils.ProgressDialogUtil;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.DeviceUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.FeedbackLogLevelEnum;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.lorlanex.android.tiku.utils.local_log.ZipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.btn_title_right)
    Button btnTitleRight;
    @BindView(R.id.ett_content)
    EditText ettContent;
    @BindView(R.id.ett_phone)
    EditText ettPhone;
    @BindView(R.id.cb_upload_log)
    CheckBox cbUploadLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
        ButterKnife.bind(this);
        // This setup must happen before submitFeedback calls the singleton's feedback method. It
        // receives the feedback endpoint, channel, version code and name, and device info.
        com.lorlanex.android.tiku.utils.local_log.FeedbackController.getInstance().init(Manifest.getAppId(this),
                "https://feedback.example/feedback.php",
                ChannelUtils.getChannel(this), "1",
                String.valueOf(Manifest.getVersionCode(this)),
                Manifest.getVersionName(this),
                DeviceUtils.collectDeviceInfo(this),
                null, OkHttpHelper.getClient());
        initViews();
    }

    private void initViews() {
        mTvMiddleTitle.setText("意见反馈");
        mTvArrowTitle.setOnClickListener(this);

        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("提交");
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                String content = ettContent.getText().toString();
                // Only an empty string is rejected; text made only of whitespace passes this
                // check.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(this, "反馈内容不能为空");
                } else {
                    String phone = ettPhone.getText().toString();
                    if (!TextUtils.isEmpty(phone)) {
                        // For content "slow" and phone "123", the sent text becomes "slow<br>123".
                        content = content + "<br>" + phone;
                    }

                    final String finalContent = content;
                    submitFeedback(finalContent, cbUploadLog.isChecked());
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitFeedback(final String content, final boolean isUploadLog) {
        Log.i("FeedBackActivity", "send local log info to server");
        // The user is read once, on the calling thread. A null user becomes id 0L and an empty
        // name in both sends.
        final User user = UserHelper.getUser(this);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // 日志文件打包
                    String appId = Manifest.getAppId(getApplicationContext());
                    File curLogFile;
                    // Picks the current log file using either the per-app or the shared naming
                    // scheme, both based on the current date.
                    if (YLog.isSeparatedByApp()) {
                        curLogFile = LocalLog.getLogFilePath(
                            YLog.getAppLogFileName(appId, new Date()));
                    } else {
                        curLogFile = LocalLog.getLogFilePath(
                            YLog.getLogFileName(new Date()));
                    }
                    // The archive is written as log.zip in the same folder as the current log
                    // file.
                    File zipFile = new File(
                            curLogFile.getParent() + File.separator + "log.zip");
                    List<String> logUrls = CLog.getLogFilePaths(appId);
                    // Slot 0 is kept for the current log file and stays null when that file does
                    // not exist. Slots 1 onward hold the CLog paths in order, so two paths give an
                    // array of three.
                    File[] srcFiles = new File[logUrls.size() + 1];
                    if (curLogFile.exists()) {
                        srcFiles[0] = curLogFile;
                    }
                    for (int iFile = 0; iFile < logUrls.size(); iFile++) {
                        srcFiles[iFile + 1] = new File(logUrls.get(iFile));
                    }
                    if (isUploadLog) {
                        // Without the checkbox the zip is not built, although the file list is
                        // still gathered.
                        ZipUtils.compress(srcFiles, zipFile);
                    }

                    // This call's outcome is not read; only the second controller's boolean
                    // decides success. An exception from either call ends in onError.
                    FeedbackController.sendFeedback(
                            FeedBackActivity.this, Manifest.getAppId(FeedBackActivity.this),
                            ChannelUtils.getChannel(FeedBackActivity.this), 2,
                            user != null ? user.getId() : 0L, user != null ? user.getName() : "", content);
                    // 反馈日志文件到服务器

                    com.lorlanex.android.tiku.utils.local_log.FeedbackController controller =
                            com.lorlanex.android.tiku.utils.local_log.FeedbackController.getInstance();

                    // Name and id fall back to "" and 0L when there is no user. Without the log
                    // choice no zip path is passed, so no log is attached.
                    final boolean success = controller.feedback(content, isUploadLog ? zipFile.getAbsolutePath() : "",
                            user != null ? user.getName() : "",
                            user != null ? user.getId() : 0L,
                            FeedbackLogLevelEnum.FEEDBACK);
                    subscriber.onNext(success);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    // Any failure in packing or sending is passed downstream instead of being
                    // thrown on the io thread.
                    subscriber.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The later subscribeOn on the main thread makes this dialog appear on the
                        // main thread. The earlier subscribeOn still moves the create block to io.
                        ProgressDialogUtil.show(FeedBackActivity.this);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    // Nothing is needed here, because the dialog is closed in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After reporting the error to analytics, dismiss and show a failure toast;
                        // the screen stays open so the user can retry.
                        MobclickAgent.reportError(getApplicationContext(), new Exception("feedback error", e));
                        ProgressDialogUtil.dismiss();
                        ToastUtils.showShort(getApplicationContext(), "反馈失败");
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // A false flag shows a failure toast and keeps the screen open.
                        ProgressDialogUtil.dismiss();
                        // A null result is treated the same as false.
                        if (success == null || !success) {
                            ToastUtils.showShort(getApplicationContext(), "反馈失败");
                            return;
                        }
                        // On success the form is reset before the screen closes.
                        ettContent.setText(null);
                        cbUploadLog.setChecked(false);
                        ToastUtils.showShort(getApplicationContext(), "反馈成功");
                        finish();
                    }
                });
    }
}
