/*
 * Asks with a GET how many favourites each box holds: the token and the box id list are appended
 * after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * How many questions the user keeps (favourites) in each of some question boxes (comma-separated ids).
 */
public class GetCollectTotalsRequest extends BaseEduRequest {

    private final String token;
    /**
     * One string under "box_ids", such as "3,7" for two boxes; it is not split, trimmed or checked
     * here.
     */
    private final String boxIds;


    public GetCollectTotalsRequest(String token, String boxIds) {
        this.token = token;
        this.boxIds = boxIds;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_ids", boxIds));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCollectTotalsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
