/*
 * Downloads a new version's package on a worker thread while the service runs in the foreground,
 * and reports to event bus listeners as it goes. A start first posts the service itself, then
 * DOWNLOAD_START with the version id. While the body is copied to the version's file,
 * DOWNLOAD_PROGRESS_CHANGED posts each new whole percent. Whatever the outcome, DOWNLOAD_FINISH is
 * posted, and then the thread drops the foreground notification and stops its own start.
 */
package com.lorlanex.android.tiku.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.message.UpgradeMessage;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.download.DownloadFileHelper;
import com.lorlanex.android.tiku.net.download.ProgressChangeListener;
import com.lorlanex.android.tiku.net.download.ProgressResponseBody;
import com.lorlanex.android.tiku.net.download.UpgradeRequest;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the package of a new version (extras "url", "versionId") in the foreground and tells
 * the upgrade policy how it goes: started, the percent done, finished (the file is checked there).
 */
public class UpgradeService extends Service {

    /**
     * The notification channel id; from API 26 the foreground notification must name a channel
     * that exists.
     */
    private static final String CHANNEL_ID = "upgrade";

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no intent there is no url or version to fetch, so this start ends at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("url");
        final String versionId = intent.getStringExtra("versionId");
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists on a later start
        // keeps that channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.upgrade_downloading), NotificationManager.IMPORTANCE_LOW));
        }
        // Notification id 1 is shown for the whole download, which lets the service keep running
        // while the app is in the background.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.mine_ic_message)
                .setContentTitle(getString(R.string.upgrade_downloading))
                .build());
        // Listeners get the running instance itself, so they can reach it while it downloads.
        EventBus.getDefault().post(new UpgradeMessage(UpgradeMessage.Type.ON_SERVICE_STARTED).putExtra("service", this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // download catches its own failures, so the two stop calls below run after every
                // outcome.
                download(url, versionId);
                stopForeground(true);
                // stopSelf(startId) stops only if no later start came in, so an earlier thread
                // finishing does not end a newer download.
                stopSelf(startId);
            }
        }, "upgrade").start();
        // If the process is killed, the system does not restart the service or redeliver the
        // intent.
        return START_NOT_STICKY;
    }

    private void download(String url, String versionId) {
        EventBus.getDefault().post(new UpgradeMessage(UpgradeMessage.Type.DOWNLOAD_START).putExtra("version", versionId));
        // The target file is chosen by version id, so each version has its own package file.
        File file = DownloadFileHelper.getApkFile(versionId);
        // The try-with-resources closes the response and releases its connection on every path.
        try (Response response = HttpUtils.getHttpClient().newCall(new UpgradeRequest(url).buildRequest()).execute()) {
            // A non-2xx answer or a missing body goes to the catch below, like any other failure.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download answered " + response.code());
            }
            ProgressResponseBody body = new ProgressResponseBody(response.body(), new ProgressChangeListener() {
                // Starting at -1 means the first callback always posts, even at 0%.
                private int percent = -1;

                @Override
                public void onProgressChange(long bytesRead, long contentLength, boolean done) {
                    // Done counts as 100. An unknown length (0 or less) counts as 0. Otherwise the
                    // percent is computed in long, so large files do not overflow, e.g. 3,000,000
                    // of 12,000,000 bytes gives 25.
                    int now = done ? 100 : contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
                    // Only a change of whole percent posts an event, so there are at most about
                    // 101 events instead of one per read.
                    if (now != percent) {
                        percent = now;
                        EventBus.getDefault().post(new UpgradeMessage(UpgradeMessage.Type.DOWNLOAD_PROGRESS_CHANGED)
                                .putExtra("progress", now));
                    }
                }
            });
            // The sink creates or overwrites the file and is closed before the response is.
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(body.source());
            }
        } catch (IOException | RuntimeException e) {
            // Runtime errors are caught too, so the finish event and the stop still happen. A
            // partly written file is removed.
            YLog.error(this, "download " + url, e);
            file.delete();
        }
        // The policy checks the file: a failed download ends as a file that fails the check.
        EventBus.getDefault().post(new UpgradeMessage(UpgradeMessage.Type.DOWNLOAD_FINISH));
    }
}
