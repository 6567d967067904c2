/*
 * Posts a comment on a bought item: the constructor fixes the token, item, order, star grade and
 * text, and getParams turns the numeric ones into decimal strings and appends all five after the
 * base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The user's comment on a bought item: its stars (1 to 5) and text.
 */
public class CommitGoodsCommentRequest extends BaseEduRequest {

    private final String token;
    private final int goodsId;
    private final long buyOrderId;
    /**
     * Not clamped to 1 to 5 here, so whatever int is passed, such as 0 or 7, goes out as "0" or
     * "7".
     */
    private final int grade;
    private final String content;

    public CommitGoodsCommentRequest(String token, int goodsId, long buyOrderId, int grade, String content) {
        this.token = token;
        this.goodsId = goodsId;
        this.buyOrderId = buyOrderId;
        this.grade = grade;
        this.content = content;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("goods_id", String.valueOf(goodsId)));
        params.add(new BasicNameValuePair("buy_order_id", String.valueOf(buyOrderId)));
        // The field is called grade, but the server key is "star".
        params.add(new BasicNameValuePair("star", String.valueOf(grade)));
        params.add(new BasicNameValuePair("content", content));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCommitGoodsCommentUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
