/*
 * Collects feedback text and an optional phone number and, on submit, composes a message on an I/O
 * thread and handles the result on the main thread. onClick checks that the content is not empty,
 * shows the loading fragment, appends the phone number and calls sendFeedback. sendFeedback puts
 * device information in front of the text when a user is present and the log box is checked. The
 * subscriber hides the loading fragment on completion or on error, shows a toast on error, and
 * clears the content field when the composed string arrives.
 */
package com.android.tiku.architect.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.health.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.ett_content)
    EditText ettContent;
    @Bind(R.id.ett_phone)
    EditText ettPhone;
    @Bind(R.id.cb_upload_log)
    CheckBox cbUploadLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_back);
        ButterKnife.bind(this);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                String content = ettContent.getText().toString();
                // Empty content shows a toast and leaves the method before the loading fragment is
                // shown, so nothing has to be hidden afterwards.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(this, "反馈内容不能为空");
                    break;
                }
                // The loading fragment stays up until the subscriber in sendFeedback reaches
                // onCompleted or onError.
                showFragment(BaseFullLoadingFragment.class);
                String phone = ettPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    // For example, content "hi" and phone "123" become "hi<br>123".
                    content = content + "<br>" + phone;
                }
                sendFeedback(content, cbUploadLog.isChecked());
                break;
        }
    }

    private void sendFeedback(final String suggestion, final boolean isUpload) {
        Log.i("FeedBackActivity", "send local log info to server");
        // The user is read on the calling thread before the observable is built, and the closure
        // captures it.
        final User user = UserHelper.getUser(this);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String info = "";
                    //选中上传日志时附加设备信息
                    if (user != null && isUpload) {
                        info = "<br>Product Version:" + Build.VERSION.RELEASE   // Android版本
                                + "<br>Device Model:" + Build.MODEL             //设备型号
                                + "<br>MID:" + Build.MANUFACTURER + "<br>";     //厂商
                    }
                    subscriber.onNext(info + suggestion);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // An error is delivered only while the subscriber is still subscribed.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                hideFragment(BaseFullLoadingFragment.class);
            }

            @Override
            public void onError(Throwable e) {
                hideFragment(BaseFullLoadingFragment.class);
                ToastUtils.showToast(FeedBackActivity.this, "发送反馈内容失败");
            }

            @Override
            public void onNext(String result) {
                // Only the content field is cleared, and the phone field keeps its text.
                ettContent.getText().clear();
            }
        });
    }
}
