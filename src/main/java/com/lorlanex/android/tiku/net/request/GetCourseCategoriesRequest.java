/*
 * Fetches course categories with a GET, appending the token and the second-category id after the
 * base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The course categories (the whole category tree, or the part under one exam when
 * {@code secondCategoryId} is given; "" for all).
 */
public class GetCourseCategoriesRequest extends BaseEduRequest {

    private final String token;
    private final String secondCategoryId;

    public GetCourseCategoriesRequest(String token, String secondCategoryId) {
        this.token = token;
        this.secondCategoryId = secondCategoryId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        // The key is "second_category". An empty string is not dropped; it is still added as a
        // pair with an empty value.
        params.add(new BasicNameValuePair("second_category", secondCategoryId));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCourseCategoriesUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
