/*
 * Fetches banners with a GET: the three strings from the constructor are appended as type,
 * category_id and place after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** The banners of an exam category for one place in the app. */
public class GetBannersRequest extends BaseEduRequest {

    private final String type;
    private final String categoryId;
    private final String place;

    public GetBannersRequest(String type, String categoryId, String place) {
        this.type = type;
        this.categoryId = categoryId;
        this.place = place;
    }

    /**
     * This class adds no token, so the request carries only the base parameters plus these three
     * values.
     */
    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("category_id", categoryId));
        params.add(new BasicNameValuePair("place", place));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getBannersUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
