/*
 * Builds a GET request to a fixed address for the details of several lessons at once, sending the
 * token and the lids string on top of the base class parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetLessonsDetailsListForRequest extends BaseEduRequest {

    private String token;
    private String lids;

    public GetLessonsDetailsListForRequest(String token, String lids) {
        this.token = token;
        this.lids = lids;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", token));
        // lids is passed through as one preformatted string, so the caller decides how the ids are
        // joined.
        params.add(new BasicNameValuePair("lids", lids));

        return params;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        return "http://tikuapi.qbank.example/mobile/v2/lessons/details_lsit";
    }

}
