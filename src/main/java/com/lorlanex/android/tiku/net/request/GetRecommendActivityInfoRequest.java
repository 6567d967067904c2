/*
 * Fetches a sales activity with a GET; its one added parameter is activity_id, written as decimal
 * text.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** A sales activity's banners and goods. */
public class GetRecommendActivityInfoRequest extends BaseEduRequest {

    private final int activityId;

    public GetRecommendActivityInfoRequest(int activityId) {
        this.activityId = activityId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // This class adds no token, so an id of 42 simply goes out as "42".
        params.add(new BasicNameValuePair("activity_id", String.valueOf(activityId)));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getRecommendActivityInfoUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
