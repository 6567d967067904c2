/*
 * Counts comments with a GET to an address the caller supplies, so one class can serve several
 * comment kinds; getParams adds the token and the read flag after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * How many of the user's comments (of the kind the address names) have the read state given.
 */
public class GetCommentCountRequest extends BaseEduRequest {

    /**
     * getUrl returns this as it is; unlike the other requests, the address does not come from
     * WebUrl.
     */
    private final String url;
    private final int isRead;
    private final String token;

    public GetCommentCountRequest(String url, int isRead, String token) {
        this.url = url;
        this.isRead = isRead;
        this.token = token;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // The int is sent as decimal text, so 0 becomes "0".
        params.add(new BasicNameValuePair("is_read", String.valueOf(isRead)));
        return params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
