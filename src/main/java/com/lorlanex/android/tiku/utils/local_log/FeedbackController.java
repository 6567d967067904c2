/*
 * Keeps the report settings in one shared instance and posts them as a multipart form. init stores
 * the app, channel, version, device, extra fields and HTTP client, and each feedback call reads
 * them back to build one request with the user's text, uid, level and the zipped logs. Both
 * methods lock the same instance, so a report never mixes settings from two init calls. Null text
 * settings go out as empty fields.
 */
package com.lorlanex.android.tiku.utils.local_log;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a feedback report (the user's text and the zipped logs) to the feedback server, with the
 * app, channel, version and device it came from. {@link #init} once before {@link #feedback}.
 */
public final class FeedbackController {

    private static final FeedbackController INSTANCE = new FeedbackController();

    private String appId;
    private String url;
    private String channel;
    private String platform;
    private String versionCode;
    private String versionName;
    private String deviceInfo;
    private Map<String, String> extraParams;
    private OkHttpClient client;

    private FeedbackController() {
    }

    public static FeedbackController getInstance() {
        return INSTANCE;
    }

    /** {@code extraParams}: more fields for every report, or null. */
    public synchronized void init(String appId, String url, String channel, String platform, String versionCode,
                                  String versionName, String deviceInfo, Map<String, String> extraParams,
                                  OkHttpClient client) {
        this.appId = appId;
        this.url = url;
        this.channel = channel;
        this.platform = platform;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.deviceInfo = deviceInfo;
        // The map is kept as given, so changes the caller later makes to it show up in later
        // reports.
        this.extraParams = extraParams;
        this.client = client;
    }

    /**
     * Posts the report and waits for the answer (call it off the main thread). True when the
     * server took it.
     */
    public synchronized boolean feedback(String content, String zipPath, String name, long uid,
                                         FeedbackLogLevelEnum level) throws IOException {
        // Fixed fields go first, and text turns null values into empty strings. level must not be
        // null, since its name is read.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("appid", text(appId))
                .addFormDataPart("channel", text(channel))
                .addFormDataPart("platform", text(platform))
                .addFormDataPart("version_code", text(versionCode))
                .addFormDataPart("version_name", text(versionName))
                .addFormDataPart("device", text(deviceInfo))
                .addFormDataPart("uid", String.valueOf(uid))
                .addFormDataPart("name", text(name))
                .addFormDataPart("level", level.name())
                .addFormDataPart("content", text(content));
        // Extra fields follow the fixed ones. A key equal to a fixed field adds a second part with
        // that name rather than replacing the first.
        if (extraParams != null) {
            for (Map.Entry<String, String> param : extraParams.entrySet()) {
                body.addFormDataPart(param.getKey(), text(param.getValue()));
            }
        }
        // zipPath must not be null, since new File throws on null. A path that is missing or is a
        // folder just leaves out the log part, so the report is still sent without logs.
        File zip = new File(zipPath);
        if (zip.isFile()) {
            body.addFormDataPart("log", zip.getName(),
                    RequestBody.create(MediaType.parse("application/zip"), zip));
        }
        // execute blocks until the reply arrives, and try-with-resources closes the response to
        // release its connection. A network failure throws IOException to the caller instead of
        // returning false.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build())
                .execute()) {
            return response.isSuccessful();
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
