/*
 * Builds a GET request for the materials listed under one category. It appends the token and
 * category id to the base parameters and reads the address from the WebUrl singleton on each
 * getUrl call.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取资料
 */
public class GetMaterialeListRequest extends BaseEduRequest {

    private String token;
    private String categoryId;

    public GetMaterialeListRequest(String token, String categoryId) {
        this.token = token;
        this.categoryId = categoryId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", token));
        // category_id is sent as given, whether null, empty or set.
        params.add(new BasicNameValuePair("category_id", categoryId));

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getMaterialListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
