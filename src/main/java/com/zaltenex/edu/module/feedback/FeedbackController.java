package com.zaltenex.edu.module.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.Edu;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.ghost.network.http.ContentType;
import com.zaltenex.ghost.network.http.HttpRequest;

import java.io.IOException;
import java.util.List;

/**
 * Sends the live class's logs (the {@link CLog} files) and the user's feedback to the feedback
 * server. One log upload runs at a time; {@link #enable} lets the next one start.
 */
public final class FeedbackController {

    private static final String LOG_URL = "https://api.example/live/log/upload";
    private static final String FEEDBACK_URL = "https://api.example/live/feedback";

    private static volatile boolean enabled = true;
    private static volatile String appId = "";
    private static volatile long uid;

    private FeedbackController() {
    }

    /** Takes the class's app and user for the uploads. */
    public static void init() {
        EduLauncher launcher = Edu.INSTANCE.getLauncher();
        appId = launcher.getAppId();
        uid = launcher.getAppUid();
        enabled = true;
    }

    public static void enable() {
        enabled = true;
    }

    /** Uploads the logs under {@code tag}; the callback hears on the main thread whether they went. */
    public static void uploadLogs(final FeedbackCallback callback, final String tag) {
        if (!enabled) {
            callback.onResult(false);
            return;
        }
        enabled = false;
        new Thread() {
            @Override
            public void run() {
                final boolean sent = postLogs(tag);
                enabled = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(sent);
                    }
                });
            }
        }.start();
    }

    private static boolean postLogs(String tag) {
        HttpRequest.Builder builder = new HttpRequest.Builder()
                .setUrl(LOG_URL)
                .setMethod("POST")
                .setContentType(ContentType.multipart_form_data)
                .addParam("appId", appId)
                .addParam("uid", String.valueOf(uid))
                .addParam("tag", tag);
        List<String> files = CLog.getLogFilePaths(appId);
        for (int i = 0; i < files.size(); i++) {
            builder.addFile("log" + i, files.get(i));
        }
        try {
            builder.build().execute();
            return true;
        } catch (IOException e) {
            CLog.w("LC:Feedback", "log upload failed: " + e.getMessage());
            return false;
        }
    }

    /** Sends the user's feedback; true when the server took it. Runs on the caller's thread. */
    public static boolean sendFeedback(Context context, String appId, String channel, int type,
                                       long uid, String name, String content) {
        try {
            new HttpRequest.Builder()
                    .setUrl(FEEDBACK_URL)
                    .setMethod("POST")
                    .setContentType(ContentType.application_x_www_form_urlencoded)
                    .addParam("appId", appId)
                    .addParam("channel", channel)
                    .addParam("type", String.valueOf(type))
                    .addParam("uid", String.valueOf(uid))
                    .addParam("name", name == null ? "" : name)
                    .addParam("content", content)
                    .build().execute();
            return true;
        } catch (IOException e) {
            CLog.w("LC:Feedback", "feedback failed: " + e.getMessage());
            return false;
        }
    }
}
