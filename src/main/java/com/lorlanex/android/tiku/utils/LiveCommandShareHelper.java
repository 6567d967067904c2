package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.response.LiveAuthorityRes;
import com.lorlanex.android.tiku.data.response.LiveCommandShareRes;
import com.yy.android.educommon.log.YLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Handles a "live command": text the user copied in another app that points at a live lesson.
 * On resume the copied text is sent to the server once; when the server names a lesson, a dialog
 * offers to enter it, and the server is asked whether the signed-in user may do so before the
 * lesson page opens.
 */
public class LiveCommandShareHelper {

    private static final String TAG = "LiveCommandShareHelper";

    /** The copied text last sent to the server, so one text is looked up only once. */
    private static String sLastCommand;

    private final Activity activity;
    private final CompositeSubscription subscriptions;
    private final IServerApi serverApi;

    /** The lesson the last command pointed at, kept for {@link #checkAuthority()}. */
    private LiveCommandShareRes.ShareInfo shareInfo;

    /**
     * @param serverApi may be null before the app has set up its server API; then nothing is
     *                  looked up.
     */
    public LiveCommandShareHelper(Activity activity, CompositeSubscription subscriptions, IServerApi serverApi) {
        this.activity = activity;
        this.subscriptions = subscriptions;
        this.serverApi = serverApi;
    }

    /**
     * Sends the copied text to the server when it is new, and shows the lesson it names.
     *
     * @return true when a look-up was started
     */
    public boolean getShareInfo() {
        if (serverApi == null) {
            return false;
        }
        final String command = readClipboardText();
        if (TextUtils.isEmpty(command) || command.equals(sLastCommand)) {
            return false;
        }
        sLastCommand = command;
        subscriptions.add(serverApi.getLiveCommandShareInfo(command)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveCommandShareRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(TAG, "getShareInfo failed", e);
                    }

                    @Override
                    public void onNext(LiveCommandShareRes res) {
                        if (res != null && res.isSuccessful() && res.data != null) {
                            shareInfo = res.data;
                            showShareDialog(res.data);
                        }
                    }
                }));
        return true;
    }

    /**
     * Asks the server whether the signed-in user may enter the shared lesson, and opens it if so;
     * a user who is not signed in is asked to sign in first.
     */
    public void checkAuthority() {
        final LiveCommandShareRes.ShareInfo info = shareInfo;
        if (info == null || serverApi == null || activity.isFinishing()) {
            return;
        }
        String passport = UserHelper.getUserPassport(activity);
        if (TextUtils.isEmpty(passport)) {
            ToastUtils.showShort(activity, "请先登录后再进入直播");
            return;
        }
        subscriptions.add(serverApi.checkLiveAuthority(passport, info.lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveAuthorityRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(TAG, "checkAuthority failed", e);
                        ToastUtils.showShort(activity, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(LiveAuthorityRes res) {
                        if (res != null && res.isAuthorized()) {
                            openLesson(info);
                        } else {
                            String msg = res == null ? null : res.getMessage();
                            ToastUtils.showShort(activity, TextUtils.isEmpty(msg) ? "暂无权限进入该直播" : msg);
                        }
                    }
                }));
    }

    private void showShareDialog(LiveCommandShareRes.ShareInfo info) {
        if (activity.isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(info.teacherName)) {
            message.append("主讲：").append(info.teacherName).append('\n');
        }
        if (info.startTime > 0) {
            message.append("时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(info.startTime)));
        }
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(info.title) ? "直播分享" : info.title)
                .setMessage(message.toString().trim())
                .setNegativeButton("取消", null)
                .setPositiveButton("进入直播", (dialog, which) -> checkAuthority())
                .show();
    }

    private void openLesson(LiveCommandShareRes.ShareInfo info) {
        if (TextUtils.isEmpty(info.url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
        } catch (ActivityNotFoundException e) {
            YLog.error(TAG, "no activity to open " + info.url, e);
        }
    }

    private String readClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(activity);
        return text == null ? null : text.toString().trim();
    }
}
