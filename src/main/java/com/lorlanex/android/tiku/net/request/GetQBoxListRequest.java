/*
 * Builds a GET request for the box list under the given categories, adding only the category ids
 * string to the base parameters, with the address from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQBoxListRequest extends BaseEduRequest {

    private String categoryIds;

    public GetQBoxListRequest(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // No token is added here, so this call carries only the base parameters plus category_ids.
        params.add(new BasicNameValuePair("category_ids", categoryIds));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQBoxListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
