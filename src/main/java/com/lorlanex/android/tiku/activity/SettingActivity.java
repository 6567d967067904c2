/*
 * Shows the settings screen and sends each entry to its destination: password reset,
 * question-count selection, app-store rating, announcements, feedback, about, privacy and user
 * agreement pages, and account security. It also toggles push, clears cached data and logs out.
 * onCreate binds the views and then styles the header and wires the listeners. Most rows share the
 * activity's own onClick, which dispatches on the view id. The push switch persists its state and
 * then subscribes or unsubscribes, while cache clearing and logout run only after confirmation in
 * a DialogUtil alert.
 */
package com.lorlanex.android.tiku.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.SwitchButton;
import com.lorlanex.android.tiku.push.HQPushClient;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.DataCleanManager;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.GlobalUtils;
import com.lorlanex.android.tiku.utils.HiidoUtil;
import com.lorlanex.android.tiku.utils.PushUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.lorlanex.android.tiku.workers.CheckKickoffWorker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.header)
    RelativeLayout mHeader;

    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;

    @BindView(R.id.tv_reset_pwd)
    TextView mResetPwd;

    @BindView(R.id.sb_jpush)
    SwitchButton mSwitchButtonJpush;

    @BindView(R.id.tv_question_number)
    TextView mQuestionNumber;

    @BindView(R.id.tv_feedback)
    TextView tvFeedBack;

    @BindView(R.id.tv_announce_list)
    TextView tvAnnounceList;

    @BindView(R.id.tv_about)
    TextView tvAbout;

    @BindView(R.id.tv_private)
    TextView tvPrivate;

    @BindView(R.id.btn_exit_logined)
    Button btnExitLogined;

    /**
     * 清除缓存
     */
    @BindView(R.id.tv_clear_cache)
    TextView tvClearCache;

    @BindView(R.id.rl_clear_cache)
    RelativeLayout rltClearCache;

    @BindView(R.id.tv_feed_back)
    TextView tvRealFeedBack;

    @BindView(R.id.tv_account_security)
    TextView tvAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        ButterKnife.bind(this);
        initTitleBar();
        initOptions();
    }

    private void initTitleBar() {
        mTvMiddleTitle.setText("设置");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Recolours the back text and gives the header a white background for this screen.
        mTvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_444444));
        Drawable drawable = getResources().getDrawable(R.drawable.selector_common_back);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the intrinsic size
        // is set first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvArrowTitle.setCompoundDrawables(drawable, null, null, null);
        mHeader.setBackgroundColor(getResources().getColor(R.color.common_white));
    }

    private void showClearCacheDialog() {
        // The Runnable runs only on confirm; the null cancel action just dismisses.
        DialogUtil.showAlertDialog(SettingActivity.this, "提示", "确定清除缓存吗？",
                "确定", "取消",
                new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.cleanApplicationData(SettingActivity.this);
                        // The label is set to a fixed "0KB" instead of re-measuring with
                        // getApplicationDataSize.
                        tvClearCache.setText("0KB");
                        ToastUtils.showShort(SettingActivity.this, "清除成功");
                    }
                }, null);
    }

    private void initOptions() {
        mResetPwd.setOnClickListener(this);

        mSwitchButtonJpush.setTextOff("");
        mSwitchButtonJpush.setTextOn("");
        // The stored push flag is applied before the listener is attached, so opening the screen
        // does not re-register or unregister push.
        mSwitchButtonJpush.setChecked(EduPrefStore.getInstance().isPushEnabled(this));
        mSwitchButtonJpush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MobclickAgent.onEvent(SettingActivity.this, "Push_Settings");
                HiidoUtil.onEvent(SettingActivity.this, "Push_Settings");

                GlobalUtils.onEventProxy(getApplicationContext(), "Setting_Push");

                // The new state is persisted before registering or unregistering, so the stored
                // flag follows the switch even if those calls fail.
                EduPrefStore.getInstance().setPushEnabled(SettingActivity.this, isChecked);

                if (isChecked) {
                    // Binding the user and exam topic comes before PushUtils.register; turning off
                    // unbinds the user and then unregisters.
                    subscribePush();
                    PushUtils.register(getApplicationContext());
                } else {
                    HQPushClient.unbindUser(getApplicationContext());
                    PushUtils.unregister(getApplicationContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        mQuestionNumber.setOnClickListener(this);
        tvAbout.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
        tvAnnounceList.setOnClickListener(this);
        rltClearCache.setOnClickListener(this);
        // Computed once here; the value is not refreshed if data changes while the screen stays
        // open.
        String cacheSize = DataCleanManager.getApplicationDataSize(this);
        tvClearCache.setText(cacheSize);
        btnExitLogined.setOnClickListener(this);
        tvRealFeedBack.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        tvAccount.setOnClickListener(this);
        // This row has no bound field, so it is looked up by id; it must exist in act_setting or
        // this line throws a NullPointerException.
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);
    }

    private void showLogoutDialog() {
        DialogUtil.showAlertDialog(SettingActivity.this, "提示", "确定要退出登录吗？",
                "确定", "取消",
                new Runnable() {
                    @Override
                    public void run() {

                        // The order is: clear the user session, let the app react to the logout,
                        // open the home screen, then start the kickoff check worker.
                        UserHelper.logout(SettingActivity.this);
                        TikuApp.getInstance().onLogout();
                        //跳转主页
                        HomeActivity.start(getApplicationContext());

                        // 检测 kickoff 状态
                        CheckKickoffWorker.start(getApplicationContext());
                    }
                }, null);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing beyond the analytics call below.
        switch (v.getId()) {
            case R.id.tv_reset_pwd:
                ActUtils.toResetPwdAct(this, false);
                break;
            case R.id.tv_question_number:
                ActUtils.toSelectQuestionAct(this, false);
                break;
            case R.id.tv_feedback:
                try {
                    // Opens this app's listing in an app store. If no app can handle the market
                    // scheme, startActivity throws, and the catch shows a toast and logs instead
                    // of crashing.
                    Uri url = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    // The new-task flag is added to the intent before it is started from this
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showShort(getApplicationContext(), "您还未安装任何应用市场");
                    LocalLog.e(this, "feedback error", e);
                }
                break;
            case R.id.tv_announce_list:
                ActUtils.toAnnounceAct(this, false);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.btn_exit_logined:
                showLogoutDialog();
                break;
            case R.id.tv_feed_back:
                ActUtils.toFeedBackAct(this, false);
                break;
            case R.id.tv_about:
                ActUtils.toAboutAct(this, false);
                break;
            case R.id.tv_private:
                BrowseActivity.start(this, getString(R.string.private_protocol_url));
                break;
            case R.id.tv_account_security:
                AppRouter.toAccountSecurity(this);
                break;
            case R.id.tv_user_protocol:
                BrowseActivity.start(this, getString(R.string.user_protocol_url));
                break;
            default:
                break;
        }
        // Runs for every click, including ids that matched no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void subscribePush() {
        // intValue unboxes the id, so getUserId must return a non-null value here.
        int userId = UserHelper.getUserId(getApplicationContext()).intValue();
        HQPushClient.bindUser(getApplicationContext(), userId);

        String examId = EduPrefStore.getInstance().getExamId(getApplicationContext());
        // The exam topic is subscribed only when an exam id is stored; the topic name comes from
        // formatting push_subscribe_examid_string with that id.
        if (!TextUtils.isEmpty(examId)) {
            HQPushClient.subscribeTopic(getApplicationContext(), getString(R.string.push_subscribe_examid_string, examId));
        }
    }
}
