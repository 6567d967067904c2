/*
 * Builds a GET request for the permission list of one or more boxes, reading the token and box_ids
 * from a caller-supplied map and the address from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 请求当前题库权限列表
 */

public class GetPermissionsRequest extends BaseEduRequest {

    private Map<String, String> params;

    public GetPermissionsRequest(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> basicNameValuePairs = super.getParams();
        // Map key token is renamed on output while box_ids keeps its name. A missing key sends a
        // null value.
        basicNameValuePairs.add(new BasicNameValuePair("zaltenex_token", params.get("token")));
        basicNameValuePairs.add(new BasicNameValuePair("box_ids", params.get("box_ids")));

        return basicNameValuePairs;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPermissionsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
