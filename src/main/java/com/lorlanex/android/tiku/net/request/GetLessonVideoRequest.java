/*
 * Fetches a lesson's stream with a GET; its one added parameter is lesson_id, appended after the
 * base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** The stream of a lesson. */
public class GetLessonVideoRequest extends BaseEduRequest {

    private final String lessonId;

    public GetLessonVideoRequest(String lessonId) {
        this.lessonId = lessonId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // This class adds no token, and the id string is sent exactly as given.
        params.add(new BasicNameValuePair("lesson_id", lessonId));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getLessonVideoUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
