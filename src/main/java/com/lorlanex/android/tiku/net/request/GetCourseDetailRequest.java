/*
 * Fetches one course's details with a GET; its only added parameter is course_id, appended after
 * the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** A boutique course's details. */
public class GetCourseDetailRequest extends BaseEduRequest {

    private final String courseId;

    public GetCourseDetailRequest(String courseId) {
        this.courseId = courseId;
    }

    /**
     * This class adds no token, so nothing among its own parameters names the user.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("course_id", courseId));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCourseDetailUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
