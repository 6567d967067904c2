/*
 * Fetches the user's courses with a GET, appending only the token after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** The recorded courses of the user with this token. */
public class GetUserCoursesRequest extends BaseEduRequest {

    private final String token;

    public GetUserCoursesRequest(String token) {
        this.token = token;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // The token is the only value this class adds, so among its own parameters it alone
        // decides which courses come back.
        params.add(new BasicNameValuePair("zaltenex_token", token));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getUserCoursesUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
