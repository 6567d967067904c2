/*
 * Describes a GET request for a page of course comments. The url comes from WebUrl, and getParams
 * adds the query fields to the base list that BaseEduRequest supplies.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取课程的点评内容
 */
public class GetCourseCommentRequest extends BaseEduRequest {

    private int goodsGroupId;
    private int offset;
    private int rows;

    /**
     * goodsId is kept as goodsGroupId and sent as goods_group_id.
     */
    public GetCourseCommentRequest(int goodsId, int offset, int rows) {
        goodsGroupId = goodsId;
        this.offset = offset;
        this.rows = rows;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCourseCommentUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("platform", "android"));
        params.add(new BasicNameValuePair("goods_group_id", String.valueOf(goodsGroupId)));
        // Every request sends a fixed status of 3.
        params.add(new BasicNameValuePair("status", String.valueOf(3)));
        // offset goes out as "from", so offset 20 with rows 10 sends from=20&rows=10.
        params.add(new BasicNameValuePair("from", String.valueOf(offset)));
        params.add(new BasicNameValuePair("rows", String.valueOf(rows)));
        return params;
    }
}
