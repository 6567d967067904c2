/*
 * Fetches a course's lesson list with a GET, appending the token and the course id after the base
 * parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** A recorded course's lessons and the one the user with this token studied last. */
public class GetLessonAllListRequest extends BaseEduRequest {

    private final String token;
    /**
     * Held as an int here, while GetCourseDetailRequest takes its course id as a string.
     */
    private final int courseId;

    public GetLessonAllListRequest(String token, int courseId) {
        this.token = token;
        this.courseId = courseId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // The int id is sent as decimal text, so 105 becomes "105".
        params.add(new BasicNameValuePair("course_id", String.valueOf(courseId)));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getLessonAllListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
