/*
 * Splash screen that checks runtime permissions and then shows an optional banner for 3.5 seconds
 * before routing the user onward. Once every required permission is granted (or below Android 6 at
 * once), proceedAfterPermissions starts a once-per-day background login and posts a delayed
 * handler message. That message runs dispatchLaunch, which seeds local chapter, home-item and DNS
 * data from bundled assets, starts the DNS service and chooses a destination. The banner click
 * listener and navigateNext share jumpIntent, so a click during the delay decides whether an extra
 * screen opens after the main one.
 */
package com.android.tiku.architect.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.task.Task;
import com.android.tiku.architect.common.task.TaskExecutor;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.model.AddUserInfoResponse;
import com.android.tiku.architect.model.SplashBanner;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.model.wrapper.ChapterAndKnowledge;
import com.android.tiku.architect.net.dns.DnsManager;
import com.android.tiku.architect.net.dns.DnsService;
import com.android.tiku.architect.service.YYPushService;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.DnsStorage;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.helper.QrScanHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.health.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    @Bind(R.id_2.iv_flash_pics)
    ImageView mIvFlashPic;
    /**
     * When true on the first run of this version, dispatchLaunch goes straight home instead of
     * calling navigateNext, then resets this to false.
     */
    volatile boolean pendingLaunch;
    /**
     * Set only by a banner click; navigateNext opens it on top of the main screen, or hands it to
     * login when no user is saved.
     */
    Intent jumpIntent;
    private List<String> requiredPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_welcome);
        ButterKnife.bind(this);
        String curChannel = Manifest.getChannel(WelcomeActivity.this);
        // For these three channels the default splash image is removed, leaving only a banner that
        // initFlashPic may load.
        if ("pharmacist".equals(curChannel) || "teacher".equals(curChannel)|| "health".equals(curChannel)) {
            mIvFlashPic.setImageResource(0);
        }
        // When permissions are missing, the flow resumes from onRequestPermissionsResult instead
        // of here.
        if (checkPermissions()) {
            proceedAfterPermissions();
        }
    }

    /**
     * Looks up the stored banner for the saved legacy category; with no category or no banner, the
     * layout's own image stays and clicks do nothing.
     */
    private void initFlashPic() {
        String secondCategory = EduPrefStore.getInstance().getLegacySecondCategory(getApplicationContext());
        if (!StringUtils.isEmpty(secondCategory)) {
            final SplashBanner banner = EduPrefStore.getInstance().getExamFlashPic(getApplicationContext(), secondCategory);
            if (banner != null) {
                Log.i("WelcomeActivity", "initFlashPic: " + banner.toString());
                mIvFlashPic.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(this).load(banner.path)
                        .into(mIvFlashPic);
                mIvFlashPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only records the jump target; navigation still waits for the
                        // delayed dispatchLaunch.
                        if (!StringUtils.isEmpty(banner.url)) {
                            MobclickAgent.onEvent(getApplicationContext(), "Opening_advertising");
                            HiidoUtil.reportEvent(
                                    getApplicationContext(), "Opening_advertising");
                            jumpIntent = banner.genJumpIntent(WelcomeActivity.this);
                        }
                    }
                });
            }
        }
    }

    private void startSplashDelay() {
        initFlashPic();
        // The message content is ignored by handleMessage; only the 3500 ms delay matters, and
        // onDestroy drops it if the activity goes away first.
        handler.sendEmptyMessageDelayed(0, 3500);
    }

    /**
     * Runs only while the upgrade-db flag is set, clearing it first so the reset happens once: it
     * wipes the saved question, box, category and course selections, marks the first start, and
     * reseeds any local tables that are empty.
     */
    private void initLocalData() {
        if (EduPrefStore.getInstance().isUpgradeDb(this)) {
            EduPrefStore.getInstance().saveUpgradeDb(this, false);
            EduPrefStore.getInstance().saveQuestionIds(this, "");
            EduPrefStore.getInstance().saveCurrentQuestionBoxId(this, "");
            EduPrefStore.getInstance().saveCurrentQuestionCategoryId(this, "");
            SpUtils.putString(this, "course_date", "");
            EduPrefStore.getInstance().saveFirstStart(this, true);

            List<Chapter> allChapters = ChapterStorage.getInstance().getAll();
            // A reload is also forced when any stored knowledge lacks a category id, even if
            // chapters exist.
            if (allChapters == null || allChapters.size() == 0 || needForceReloadLocalData()) {
                loadChaptersFromRes(this);
                LocalLog.log(this, "update db, save necessary c&k data into db.");
            }
            List<HomeItem> homeItems = HomeItemStorage.getInstance().getAll();
            if (homeItems == null || homeItems.size() <= 0) {
                loadHomeItemsFromRes(this);
            }
            if (DnsStorage.getInstance().isEmpty()) {
                loadDnsFromRes(this);
            }
        }
    }

    private void startDnsService() {
        DnsManager.getInstance().init(BaseApplication.getInstance());
        startService(new Intent(this, DnsService.class));
    }

    /**
     * Called only from the handler after the splash delay; it runs initLocalData before reading
     * the first-start flag, so any flag saved there is what the branches below see.
     */
    final void dispatchLaunch() {
        initLocalData();
        startDnsService();
        boolean isFirstStart = EduPrefStore.getInstance().isFirstStart(this);
        boolean isFirstInThisVersion = EduPrefStore.getInstance().getFirstInThisVersion(this);
        QrScanHelper.parseIntent(getIntent());
        //如果是第一次启动，则预加载章节及知识点数据
        if (!isFirstStart) {
            EduPrefStore.getInstance().saveFirstStart(this, true);

            List<Chapter> allChapters = ChapterStorage.getInstance().getAll();
            if (allChapters == null || allChapters.size() == 0 || needForceReloadLocalData()) {
                loadChaptersFromRes(this);
                LocalLog.log(this, "first in app save necessary c&k data into db.");
            }
            List<HomeItem> homeItems = HomeItemStorage.getInstance().getAll();
            if (homeItems == null || homeItems.size() <= 0) {
                loadHomeItemsFromRes(this);
            }
            if (DnsStorage.getInstance().isEmpty()) {
                loadDnsFromRes(this);
            }
            EduPrefStore.getInstance().setFirstInThisVersion(this, false);
            ActUtils.startHome(this, true);
        } else if (isFirstInThisVersion) {
            if (pendingLaunch) {
                ActUtils.startHome(this, true);
                pendingLaunch = false;
            } else {
                navigateNext(this);
            }
            EduPrefStore.getInstance().setFirstInThisVersion(this, false);
        } else {
            navigateNext(this);
        }
    }

    /**
     * Routing order: no saved user goes to login (with jumpIntent) or home; an unverified phone
     * goes to mobile verification; a verified user with no saved question ids goes to exam
     * selection; otherwise the main screen opens.
     */
    private void navigateNext(Activity activity) {
        User user = UserHelper.getUser(this);
        if (user != null) {
            boolean phoneVerified = user.IsMobileVerified;
            if (phoneVerified) {
                if (!TextUtils.isEmpty(EduPrefStore.getInstance().getQuestionIds(activity))) {
                    Intent mainIntent = ActUtils.getMainIntent(this, 0);
                    if (jumpIntent != null) {
                        // startActivities stacks jumpIntent above the main screen, so backing out
                        // of the banner target returns to main.
                        startActivities(new Intent[]{mainIntent, jumpIntent});
                    } else {
                        startActivity(mainIntent);
                    }
                    finish();
                } else {
                    ActUtils.startSelectExam(activity, true, true);
                }
            } else {
                ActUtils.startVerifyMobile(activity, true);
            }
        } else {
            if (jumpIntent != null) {
                LoginActivity.startWithIntent(this, jumpIntent, true);
                finish();
            } else {
                ActUtils.startHome(this, true);
            }
        }
    }

    /**
     * Compares today's date, formatted in the default locale, with the stored login_date; only on
     * a new day with both a saved name and password does it log in again, and login_date is
     * updated only after a successful login.
     */
    private void checkDailyLogin() {
        DateFormat fmt = SimpleDateFormat.getDateInstance();
        Date toDay = new Date();
        final String dateExported = fmt.format(toDay);
        String lastLoginDate = (String) SpUtils.getString(this, "login_date", "");
        if (!dateExported.equals(lastLoginDate)) {
            String name = EduPrefStore.getInstance().getName(this);
            String password = EduPrefStore.getInstance().getPassword(this);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                Map<String, String> param = new HashMap<String, String>();
                param.put("name", name);
                param.put("password", password);
                param.put("deviceId", Manifest.getDeviceId(this));
                UserDataLoader.getInstance().login(
                        getApplicationContext(), null, new TaskExecutor.OnCompleteListener<User>() {
                            @Override
                            public void onComplete(Task<User> task) {
                                // A failed login or null result leaves login_date unchanged, so
                                // the next launch the same day tries again.
                                if (task.getStatus() == Task.Status.Success && task.getResult() != null) {
                                    User user = task.getResult();
                                    SpUtils.putString(WelcomeActivity.this, "login_date", dateExported);
                                    UserHelper.saveUser(WelcomeActivity.this, user);
                                    int curVerId = EduPrefStore.getInstance().getLoginUserId(getApplicationContext());
                                    int newVerId = user.BaseInfoId;
                                    // User info is fetched only when the logged-in account's
                                    // BaseInfoId differs from the last saved one, e.g. saved 12
                                    // and returned 12 skips the fetch.
                                    if (curVerId != newVerId) {
                                        EduPrefStore.getInstance().saveLoginUserId(getApplicationContext(), newVerId);
                                        fetchUserInfo(user.phone);
                                    }
                                }
                            }
                        }, param);
            }
        } else {
            // The push service is started only on this same-day path; the new-day login path does
            // not start it.
            tryStartPushService();
        }
    }

    /**
     * Parses the bundled home-item JSON asset as a list and saves it only when non-empty; any
     * exception, including a missing asset, is printed and leaves storage untouched.
     */
    public static void loadHomeItemsFromRes(Context ctx) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<HomeItem>>() {
            }.getType();
            InputStreamReader reader = new InputStreamReader(ResourceHelper.openAsset(ctx,
                    ResourceHelper.baseDir + File.separator + ResourceHelper.homeItemFile), "UTF-8");
            List<HomeItem> homeItems;
            try {
                homeItems = gson.fromJson(reader, type);
            } finally {
                // The reader is closed even when parsing throws, before the outer catch handles
                // the error.
                closeQuietly(reader);
            }
            if (!homeItems.isEmpty()) {
                HomeItemStorage.getInstance().saveAll(homeItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each chapter asset file holds chapters plus knowledge points; the underscore naming policy
     * maps JSON keys such as category_id onto camel-case fields.
     */
    private static void loadChaptersFromRes(Context context) {
        try {
            Gson gson = new GsonBuilder().setFieldNamingPolicy(
                    FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            List<String> chapterFileList = ResourceHelper.listChapterFiles(context);
            // One try wraps the whole loop, so an exception in any file stops loading the
            // remaining files.
            for (String filePath : chapterFileList) {
                InputStreamReader reader = new InputStreamReader(ResourceHelper.openAsset(context,
                        ResourceHelper.getChapterDir() + "/" + filePath), "UTF-8");
                ChapterAndKnowledge chapterAndKnowledge;
                try {
                    chapterAndKnowledge = gson.fromJson(reader, ChapterAndKnowledge.class);
                } finally {
                    closeQuietly(reader);
                }
                List<Chapter> chapters = new ArrayList<Chapter>();
                for (ChapterAndKnowledge.ChapterForGson chapterForGson : chapterAndKnowledge.chapters) {
                    chapters.add(chapterForGson.toChapter());
                }
                ChapterStorage.getInstance().saveAll(chapters );
                KnowledgeStorage.getInstance().saveAll(chapterAndKnowledge.knowledges);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the DNS asset as UTF-8 text and stores it trimmed; empty content stores nothing.
     */
    public static void loadDnsFromRes(Context context) {
        try {
            final String dnsContent = StringUtils.readStream(ResourceHelper.openAsset(context, ResourceHelper.dnsFile),
                    "UTF-8");
            if (!StringUtils.isEmpty(dnsContent)) {
                String dataNew = dnsContent.trim();
                DnsStorage.getInstance().saveDns(dataNew);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the push service only when a user is saved and the receive-push preference is on,
     * passing the current second category as examId along with the user.
     */
    final void tryStartPushService() {
        LogUtils.info(this, String.format("tryStartPushService, has user=%s, choose to receive=%s",
                UserHelper.getUser(this) != null, EduPrefStore.getInstance().isReceiveJpush(this)));
        if (UserHelper.getUser(this) != null && EduPrefStore.getInstance().isReceiveJpush(this)) {
            Intent intent = YYPushService.buildIntent(getApplicationContext(),
                    "com.android.tiku.yy_push.ACTION_CONNECT");
            intent.putExtra("examId", EduPrefStore.getInstance().getSecondCategory(getApplicationContext()));
            intent.putExtra("user", UserHelper.getUser(getApplicationContext()));
            startService(intent);
        }
    }

    /**
     * Returns true as soon as one stored knowledge has a null category id; a null or empty
     * knowledge list returns false.
     */
    private boolean needForceReloadLocalData() {
        boolean needForceReload = false;
        List<Knowledge> knowledges = KnowledgeStorage.getInstance().getAll();
        if (knowledges != null && knowledges.size() > 0) {
            for (Knowledge knowledge : knowledges) {
                if (knowledge.getCategoryId() == null) {
                    needForceReload = true;
                    break;
                }
            }
        }
        LogUtils.warn(this, "needForceReloadLocalDataFromRes=" + needForceReload);
        return needForceReload;
    }

    private void fetchUserInfo(String name) {
        TaskExecutor.OnCompleteListener<AddUserInfoResponse> listener = new TaskExecutor.OnCompleteListener<AddUserInfoResponse>() {
            @Override
            public void onComplete(Task<AddUserInfoResponse> task) {
            }
        };
        // query window of 364 days starting now
        UserDataLoader.getInstance().queryUserInfo(this, null, listener, "1", name,
                System.currentTimeMillis(), System.currentTimeMillis() + 1000L * 24 * 3600 * 364);
    }

    /**
     * Rebuilt on each permission check with the permissions not yet granted; its size is the
     * number of grants the request must return.
     */
    List<String> deniedPermissions;
    /**
     * Counts granted results across permission callbacks and is never reset, so it is compared
     * against deniedPermissions' size.
     */
    private int grantedCount;

    /**
     * Below Android 6 permissions are granted at install, so the flow continues at once; otherwise
     * a non-cancelable dialog asks first and returns false.
     */
    private boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buildPermissionList();
            int count = collectDeniedPermissions();
            if (count > 0) {
                // Message: this program needs the following permissions, please allow them.
                showPermissionDialog("进入本程序需要以下权限，请允许");
                return false;
            }
            return true;
        } else {
            //版本小于6默认成功
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void buildPermissionList() {
        requiredPermissions = new ArrayList<>();
        requiredPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.RECORD_AUDIO");
        requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        requiredPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        requiredPermissions.add("android.permission.CAMERA");
        requiredPermissions.add("android.permission.READ_PHONE_STATE");
    }

    /**
     * Returns how many required permissions are not granted, e.g. camera and phone state denied
     * gives 2.
     */
    private int collectDeniedPermissions() {
        deniedPermissions = new ArrayList<>();
        for (int i = 0; i < requiredPermissions.size(); i++) {
            int result = ContextCompat.checkSelfPermission(this, requiredPermissions.get(i));
            if (result != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions.get(i));
            }
        }
        return deniedPermissions.size();
    }

    /**
     * setCancelable(false) leaves the confirm button as the only way out, and it always triggers
     * the permission request.
     */
    private void showPermissionDialog(String desc) {
        new AlertDialog.Builder(this)
                .setMessage(desc)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDeniedPermissions(deniedPermissions);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void requestDeniedPermissions(List<String> permissions1) {
        String[] requestArray = new String[permissions1.size()];
        permissions1.toArray(requestArray);
        // Request code 1 is the only code onRequestPermissionsResult acts on.
        ActivityCompat.requestPermissions(this, requestArray, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Example: with 3 denied permissions requested and 2 granted, the count is 2, not
                // 3, so the activity shows a toast and finishes.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedCount += 1;
                    }
                }
                if (grantedCount == deniedPermissions.size()) {
                    proceedAfterPermissions();
                } else {
                    LogUtils.debug(this, "onRequestPermissionsResult, failed! finish");
                    ToastUtils.show(getApplicationContext(),
                            "程序正在关闭，请授予相应权限后重新进入");
                    finish();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shared entry point for both the already-granted path in onCreate and the
     * granted-after-request path.
     */
    private void proceedAfterPermissions() {
        checkDailyLogin();
        startSplashDelay();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending message keeps dispatchLaunch from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Null is a no-op, and an IOException while closing is swallowed so it cannot replace a parse
     * error.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Handler bound to the creating thread's looper; every message, whatever its content, triggers
     * dispatchLaunch.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            dispatchLaunch();
        }
    };
}
