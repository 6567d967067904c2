/*
 * Pages through bought items with a GET: the constructor fixes the token, list type, offset and
 * page size, and getParams writes the ints as decimal text after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * A page of the user's bought items: type 0 those still to comment, 1 those commented.
 */
public class GetGoodsCommentListRequest extends BaseEduRequest {

    private final String token;
    private final int type;
    /**
     * Sent as text together with rows, so offset 20 and rows 10 go out as "20" and "10".
     */
    private final int offset;
    private final int rows;

    public GetGoodsCommentListRequest(String token, int type, int offset, int rows) {
        this.token = token;
        this.type = type;
        this.offset = offset;
        this.rows = rows;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        params.add(new BasicNameValuePair("rows", String.valueOf(rows)));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getGoodsCommentListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
