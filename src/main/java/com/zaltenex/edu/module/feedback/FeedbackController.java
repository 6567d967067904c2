package com.zaltenex.edu.module.feedback;

import android.content.Context;

import com.zaltenex.android.hqdns.OkHttpHelper;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Feedback of the live-class module: a user's text, sent to the feedback server with the app,
 * channel and kind of report it came from.
 */
public final class FeedbackController {

    private static final String FEEDBACK_URL = "http://feedback.example/feedback.php";

    private FeedbackController() {
    }

    /**
     * Posts the text and waits for the answer (call it off the main thread); throws when the
     * server does not take it.
     */
    public static void sendFeedback(Context context, String appId, String channel, int type, long uid,
                                    String name, String content) throws IOException {
        FormBody body = new FormBody.Builder()
                .add("appid", appId)
                .add("channel", channel)
                .add("type", String.valueOf(type))
                .add("uid", String.valueOf(uid))
                .add("name", name == null ? "" : name)
                .add("content", content)
                .build();
        try (Response response = OkHttpHelper.getClient()
                .newCall(new Request.Builder().url(FEEDBACK_URL).post(body).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("feedback not taken: HTTP " + response.code());
            }
        }
    }
}
