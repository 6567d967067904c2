/*
 * Builds a GET request for the online course listing, sending a fixed android platform value and
 * the caller's token after the base parameters, with the address taken from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetOnlineCourseRequest extends BaseEduRequest {

    private String token;

    public GetOnlineCourseRequest(String token) {
        this.token = token;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("platform", "android"));
        // These are the same extra values as the course detail request, without the object id and
        // type.
        params.add(new BasicNameValuePair("zaltenex_token", token));

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getOnlineCourseUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
