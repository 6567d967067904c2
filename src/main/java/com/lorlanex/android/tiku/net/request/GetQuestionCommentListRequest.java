/*
 * Pages through question comments with a GET: the constructor fixes six values, and getParams
 * appends them after the base parameters, writing the numbers as decimal text.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * A page of comments on questions: of one question ({@code questionId}, -1 for all), the user's
 * own when {@code self} is 1.
 */
public class GetQuestionCommentListRequest extends BaseEduRequest {

    private final String token;
    /**
     * Held as a long, so the all-questions value -1 goes out as "-1".
     */
    private final long questionId;
    /**
     * Sent as given; this class sets no default for it.
     */
    private final int type;
    private final int offset;
    private final int rows;
    /**
     * Sent under "is_self"; any value, not only 1, is passed on unchanged.
     */
    private final int self;

    public GetQuestionCommentListRequest(String token, long questionId, int type, int offset, int rows, int self) {
        this.token = token;
        this.questionId = questionId;
        this.type = type;
        this.offset = offset;
        this.rows = rows;
        this.self = self;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("question_id", String.valueOf(questionId)));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
        params.add(new BasicNameValuePair("rows", String.valueOf(rows)));
        params.add(new BasicNameValuePair("is_self", String.valueOf(self)));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQuestionCommentListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
