package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.IServerApi;
import com.lorlanex.android.tiku.data.response.LiveDisasterNoticeRes;
import com.yy.android.educommon.log.YLog;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The live failover ("disaster") notice: while live lessons run on their failover route the
 * server publishes a notice saying so. The last notice is kept on the device and shown once, on
 * the next screen that asks; the kept copy is refreshed from the server in the background, at most
 * every few minutes.
 */
public class LiveCommandDisasterHelper {

    private static final String TAG = "LiveCommandDisasterHelper";
    private static final String PREF_NAME = "live_disaster_notice";
    private static final String KEY_NOTICE = "notice";
    private static final String KEY_SHOWN_ID = "shown_id";
    private static final String KEY_FETCH_TIME = "fetch_time";
    private static final long REFRESH_INTERVAL_MS = 5 * 60 * 1000L;

    private final Context context;
    private final SharedPreferences prefs;

    public LiveCommandDisasterHelper(Context context) {
        this.context = context;
        this.prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shows the kept notice if it is still valid and was not shown before, and refreshes the kept
     * copy when it is due.
     *
     * @return true when a notice was shown
     */
    public boolean getLiveInfo() {
        refreshIfDue();
        LiveDisasterNoticeRes.Notice notice = readNotice();
        if (notice == null || notice.endTime <= System.currentTimeMillis()
                || prefs.getLong(KEY_SHOWN_ID, -1L) == notice.id) {
            return false;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return false;
        }
        prefs.edit().putLong(KEY_SHOWN_ID, notice.id).apply();
        showNotice(notice);
        return true;
    }

    private LiveDisasterNoticeRes.Notice readNotice() {
        String json = prefs.getString(KEY_NOTICE, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, LiveDisasterNoticeRes.Notice.class);
        } catch (RuntimeException e) {
            YLog.error(TAG, "bad stored notice", e);
            return null;
        }
    }

    private void refreshIfDue() {
        IServerApi serverApi = ApiFactory.getInstance().getServerApi();
        long now = System.currentTimeMillis();
        if (serverApi == null || now - prefs.getLong(KEY_FETCH_TIME, 0L) < REFRESH_INTERVAL_MS) {
            return;
        }
        prefs.edit().putLong(KEY_FETCH_TIME, now).apply();
        serverApi.getLiveDisasterNotice()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LiveDisasterNoticeRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        YLog.error(TAG, "refresh failed", e);
                    }

                    @Override
                    public void onNext(LiveDisasterNoticeRes res) {
                        if (res == null || !res.isSuccessful()) {
                            return;
                        }
                        // No data: the failover is over, so the kept notice goes.
                        prefs.edit().putString(KEY_NOTICE, res.data == null ? null : new Gson().toJson(res.data)).apply();
                    }
                });
    }

    private void showNotice(final LiveDisasterNoticeRes.Notice notice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(notice.title) ? "直播通知" : notice.title)
                .setMessage(notice.content)
                .setNegativeButton("知道了", null);
        if (!TextUtils.isEmpty(notice.url)) {
            builder.setPositiveButton("查看", (dialog, which) -> {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notice.url)));
                } catch (ActivityNotFoundException e) {
                    YLog.error(TAG, "no activity to open " + notice.url, e);
                }
            });
        }
        builder.show();
    }
}
