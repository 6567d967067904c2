/*
 * Entry activity that external apps open with a VIEW intent on a custom scheme, to take the user
 * into a live class. On API 23 and above, onCreate first checks a fixed permission list. If any
 * permission is missing, it shows a dialog whose button requests the missing ones, and
 * onRequestPermissionsResult continues to handleIntent only when the granted count equals the
 * missing count. handleIntent accepts only the startapp host with op=enterclass. If a passport is
 * already stored, it opens the live class straight away. Otherwise it turns the uid and token from
 * the URI into a dev token, logs in with it, saves the user and then opens the class, falling back
 * to the login screen on failure.
 */
package com.lorlanex.android.tiku.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.liveplatform.LiveActivityProxy;
import com.lorlanex.android.liveplatform.LiveParams;
import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.URLUtils;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用于开放接口介入时，从外部App跳转时的开启入口
 * Intent intent = new Intent();
 * intent.setAction("android.intent.action.VIEW");
 * String uri = "edu24oltikuforhealth://startapp/enterclass?op=enterclass&sid=2&ssid=0&name=${name}";
 * Uri url = Uri.parse(uri);
 * intent.setData(url);
 * intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 * context.startActivity(intent);
 */
public class AppStarterActivity extends Activity {

    /**
     * Full set of permissions to check; rebuilt by initPermissionList on each checkPermissions
     * call.
     */
    private List<String> permissionList;
    /**
     * Permissions from permissionList not yet granted; this is both the array that gets requested
     * and the size that grantedCount is compared against.
     */
    private List<String> missingPermissions;
    /**
     * Number of GRANTED results counted in onRequestPermissionsResult for request code 1.
     */
    private int grantedCount;

    /**
     * Returns true when the intent can be handled now; false means the rationale dialog is showing
     * and the flow resumes in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {

        // Runtime permission checks exist only from API 23, so older devices go straight to true.
        if (Build.VERSION.SDK_INT >= 23) {
            initPermissionList();
            int missingPermissionsNumber = collectMissingPermissions();
            if (missingPermissionsNumber > 0) {
                String des = "进入本程序需要以下权限，请允许";
                showPermissionRationale(des);
                return false;
            }
        }

        return true;
    }

    @TargetApi(16)
    private void initPermissionList() {

        permissionList = new ArrayList<>();
        //读取文件
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        //写入文件
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //录音
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        //位置
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        //相机
        permissionList.add(Manifest.permission.CAMERA);
        //获取手机状态
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When checkPermissions returns false nothing more happens here; the activity waits on the
        // dialog and the permission callback.
        if (checkPermissions()) {  // 已经有全部权限，进入 App
            handleIntent();
        }
    }

    private void handleIntent() {
        Intent vIntent = getIntent();
        Uri uri = vIntent.getData();

        // With no data URI there is nothing to route, so the activity closes at once.
        if (uri == null) {
            finish();
            return;
        }
        // The scheme must be one of these five; the host and op are checked only after it matches.
        boolean isScheme = "edu24oltikuforarchitect".equals(uri.getScheme()) ||
                "edu24oltikuforeconomist".equals(uri.getScheme())  ||
                "edu24oltikuforaccountant".equals(uri.getScheme())  ||
                "edu24oltikuforhealth".equals(uri.getScheme())  ||
                "edu24oltikuforunion".equals(uri.getScheme());

        if (isScheme) {
            String host = uri.getHost();
            String op = uri.getQueryParameter("op");

            // Example: the URI in the class comment has host "startapp" and op "enterclass", so it
            // passes; any other host or op finishes the activity.
            if ("startapp".equals(host) && "enterclass".equals(op)) {
                try {
                    // If sid or ssid is missing or not numeric, Long.valueOf throws
                    // NumberFormatException, which the catch below logs before finishing.
                    final long p2 = Long.valueOf(uri.getQueryParameter("sid"));
                    final long p3 = Long.valueOf(uri.getQueryParameter("ssid"));
                    final String name = uri.getQueryParameter("name");
                    final long uid = URLUtils.getLongQueryParameter(uri, "uid");
                    final String passport = uri.getQueryParameter("token");
                    final long lessonId = URLUtils.getLongQueryParameter(uri, "lessonId");
                    final long roomId = URLUtils.getLongQueryParameter(uri, "roomId");

                    // A non-empty stored passport is taken to mean the user is already logged in,
                    // so no token exchange is needed.
                    String oldPassport = UserHelper.getUserPassport(this);

                    if (!TextUtils.isEmpty(oldPassport)) {  // 已经登录了，不需要再重新登录了
                        // sid and ssid become the first two LiveParams arguments, followed by
                        // lessonId, name and roomId.
                        LiveParams params = new LiveParams(p2, p3, lessonId, name, roomId);
                        Intent liveIntent = LiveActivityProxy.createLiveIntent(this,  params);
                        ActUtils.startHomeWithAnother(this, liveIntent);
                        finish();
                    } else {
                        // A silent login needs both a positive uid and a non-empty token; without
                        // them the user is sent to the login screen instead.
                        if (uid > 0 && !TextUtils.isEmpty(passport)) {
                            //获取developer token
                            AccountRepoFactory.getInstance()
                                    .getAccountApi()
                                    .getDevToken(uid, passport)
                                    .flatMap(new Func1<UserResponseRes, Observable<UserResponseRes>>() {
                                        @Override
                                        public Observable<UserResponseRes> call(UserResponseRes userResponseRes) {
                                            // flatMap chains tokenLogin only after the dev token
                                            // request succeeds; a failed response becomes an error
                                            // that goes straight to onError.
                                            if (userResponseRes.isSuccessful()) {
                                                //保存developer token
                                                String ckid = userResponseRes.data.devToken;
                                                // The dev token is saved before tokenLogin runs, so
                                                // it stays stored even if the login step fails.
                                                EduPrefStore.getInstance().saveDevToken(getApplicationContext(), ckid);
                                                //请求token登录
                                                return AccountRepoFactory.getInstance()
                                                        .getAccountApi()
                                                        .tokenLogin(uid, ckid);
                                            }
                                            else {
                                                return Observable.error(new Exception("get dev token error."));
                                            }
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<UserResponseRes>() {
                                @Override
                                public void onCompleted() {
                                    // onCompleted follows onNext, so the activity closes after the
                                    // live class or login screen has been started.
                                    finish();
                                }

                                // Reached on a network failure or on the dev-token error produced
                                // in flatMap.
                                @Override
                                public void onError(Throwable e) {
                                    // token登录失败
                                    AppRouter.startLoginActivity(getApplicationContext());
                                    finish();
                                }

                                @Override
                                public void onNext(UserResponseRes userResponseRes) {
                                    if (userResponseRes.isSuccessful()) {
                                        User user = userResponseRes.getUser();
                                        //登录返回成功，用户信息不能为空
                                        if (user == null) {
                                            // A successful response with no user starts nothing;
                                            // onCompleted still finishes the activity.
                                            return;
                                        }
                                        //保存用户信息，并登陆
                                        UserHelper.saveUser(getApplicationContext(), user);
                                        //登录成功，跳转进入课程直播
                                        LiveParams params = new LiveParams(p2, p3, lessonId, name, roomId);
                                        startActivity(LiveActivityProxy.createLiveIntent(getApplicationContext(), params));
                                    }
                                    else {
                                        // token登录不成功
                                        AppRouter.startLoginActivity(getApplicationContext());
                                    }
                                }
                            });
                        }
                        else {
                            AppRouter.startLoginActivity(getApplicationContext());
                            finish();
                        }
                    }
                } catch (Exception e) {
                    YLog.error(this, e);
                    finish();
                }
            } else {
                finish();
            }
        }


    }

    /**
     * 权限申请，对应权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the code used in requestPermissions.
        if (requestCode == 1) {
            // grantResults is parallel to permissions, so index i gives the result for
            // permissions[i].
            for (int i = 0; i < permissions.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedCount += 1;
                }
            }

            // Example: 3 permissions missing and 2 granted gives 2 != 3, so a toast is shown and
            // the activity closes. An empty result array, such as after an interrupted request,
            // also lands here.
            if (grantedCount == missingPermissions.size()) {  // 全部通过，重启进入
                handleIntent();
            } else {
                LogUtils.w(this, "onRequestPermissionsResult, failed! finish");
                ToastUtils.showShort(getApplicationContext(), "程序正在关闭，请授予相应权限后重新进入");
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Fills missingPermissions with every entry of permissionList that is not currently granted,
     * and returns how many there are.
     */
    private int collectMissingPermissions() {

        missingPermissions = new ArrayList<>();
        for (int i = 0; i < permissionList.size(); i++) {

            if (ContextCompat.checkSelfPermission(this, permissionList.get(i)) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permissionList.get(i));
            }
        }
        return missingPermissions.size();
    }

    /**
     * The dialog cannot be cancelled, so its only way out is the positive button that triggers the
     * request.
     */
    private void showPermissionRationale(String des) {
        new AlertDialog.Builder(this)
                .setMessage(des)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the missing subset is requested, which keeps the request in line
                        // with the size check in onRequestPermissionsResult.
                        requestPermissions(missingPermissions);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                    }
                })
                .setCancelable(false)
                .create()
                .show();

    }

    /**
     * 申请权限
     */
    private void requestPermissions(List<String> permissions) {

        // ActivityCompat needs an array, so the list is copied into one sized to match.
        String[] requestPermissions = new String[permissions.size()];
        permissions.toArray(requestPermissions);
        ActivityCompat.requestPermissions(this, requestPermissions, 1);
    }

}
