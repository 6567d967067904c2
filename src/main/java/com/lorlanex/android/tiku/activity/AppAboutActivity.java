/*
 * Builds the About screen: it shows the app version name and code, hides the update-check row on
 * the HW channel, and marks whether Bugly Beta's stored upgrade info reports a newer build. Clicks
 * go back, start an upgrade check, or confirm in a dialog before calling customer service. Every
 * click, handled or not, is then reported to analytics.
 */
package com.lorlanex.android.tiku.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BasePermissionivity;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.DialogUtil;
import com.lorlanex.android.tiku.utils.Manifest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 关于页面
 */
public class AppAboutActivity extends BasePermissionivity implements View.OnClickListener {

    /**
     * title上的左箭头
     */
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @BindView(R.id.tv_middle_title)
    TextView tv_middle_title;

    /**
     * 版本号
     */
    @BindView(R.id.about_text_version)
    TextView aboutTextVersion;

    @BindView(R.id.iv_updatesuffix)
    ImageView mUpdateSuffix;

    @BindView(R.id.tv_have_new_version)
    TextView tv_have_new_version;

    /**
     * 联系客服
     */
    @BindView(R.id.rlty_service_phone)
    RelativeLayout mRltyServicePhone;

    @BindView(R.id.rlty_service_phone_shouhou)
    RelativeLayout mRltyServicePhoneShouHou;

    /**
     * 版本更新
     */
    @BindView(R.id.rlty_check_version)
    RelativeLayout rltyCheckVersion;

    /**
     * 官网
     */
    @BindView(R.id.rlty_web_official)
    RelativeLayout rltyWebOfficial;

    /**
     * 主根布局
     */
    @BindView(R.id.root_app_about)
    LinearLayout mRoot;

    @BindView(R.id.app_logo)
    TextView mAppLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        ButterKnife.bind(this);
        initViews();

        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    this.getPackageName(), 0);
            // Joins "V", a space, the version name, a hyphen and the version code, e.g. name 1.2.0
            // with code 1480 gives "V 1.2.0-1480".
            String version = "V" + " " + packInfo.versionName + "-"
                    + Manifest.getVersionCode(this);
            aboutTextVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            // The own package not being found only logs, leaving the version text as laid out.
            e.printStackTrace();
        }

        // With the row gone on that channel, checkUpgrade cannot be reached from this screen
        // there.
        if ("HW".equals(ChannelUtils.getChannel(this))) {
            rltyCheckVersion.setVisibility(View.GONE);
        }

        //有升级信息.说明有新版本.
        UpgradeInfo upgradeInfo = Beta.getAppUpgradeInfo();
        // Info counts as newer only when its versionCode exceeds 1479: 1480 shows the badge and
        // update prompt, while 1479 or no info shows the up-to-date string.
        if (upgradeInfo != null && upgradeInfo.versionCode > 1479) {
            mUpdateSuffix.setVisibility(View.VISIBLE);
            tv_have_new_version.setText("有新版本可以更新,点击进行更新");
        } else {
            tv_have_new_version.setText(R.string.is_latest_version);
        }

    }

    private void initViews() {
        tv_middle_title.setText("关于");
        mTvArrowTitle.setOnClickListener(this);
        mRltyServicePhone.setOnClickListener(this);
        mRltyServicePhoneShouHou.setOnClickListener(this);
        rltyCheckVersion.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        final int id = v.getId();

        switch (id) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;

            case R.id.rlty_check_version:
                checkUpgrade();
                break;

            case R.id.rlty_service_phone:

                DialogUtil.showAlertDialog(this, "提示", "确定拨打客服电话吗？", "确定", "取消", new Runnable() {

                    @Override
                    public void run() {
                        // Hands off to the inherited checkPermissionAndCallPhone, unlike the
                        // second row, which calls callPhone with a fixed number directly.
                        checkPermissionAndCallPhone();
                    }
                }, null);
                break;

            case R.id.rlty_service_phone_shouhou:

                DialogUtil.showAlertDialog(this, "提示", "确定拨打客服电话吗？", "确定", "取消", new Runnable() {

                    @Override
                    public void run() {
                        callPhone("12345678");
                    }
                }, null);
            // The after-sales case has no break and falls into default, which only breaks, so it
            // ends the same way.
            default:
                break;
        }

        // Runs after the switch, so ids with no case are tracked too.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void checkUpgrade() {
        // Bugly Beta runs the check and handles its result; this screen does not refresh its badge
        // afterwards.
        Beta.checkAppUpgrade();
    }

}
