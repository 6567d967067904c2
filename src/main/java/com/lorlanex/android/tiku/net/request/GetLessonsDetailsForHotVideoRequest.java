/*
 * Builds a GET request to a fixed address for the details of one lesson, identified by lid, and
 * sends the token alongside the base class parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetLessonsDetailsForHotVideoRequest extends BaseEduRequest {

    private String token;
    private String lid;

    public GetLessonsDetailsForHotVideoRequest(String token, String lid) {
        this.token = token;
        this.lid = lid;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", token));
        // lid is sent unchanged as a single value, whereas the list request sends several ids
        // under lids.
        params.add(new BasicNameValuePair("lid", lid));

        return params;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        return "http://tikuapi.qbank.example/mobile/v2/lessons/details";
    }

}
