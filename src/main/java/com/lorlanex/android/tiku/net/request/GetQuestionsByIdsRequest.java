/*
 * Fetches questions by id with a GET: the token, the category and the joined id list are appended
 * unchanged after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Questions by id (comma-separated ids), of a category's question bank.
 */
public class GetQuestionsByIdsRequest extends BaseEduRequest {

    private final String token;
    private final String categoryId;
    /**
     * One string, such as "5,9", sent alongside the category id; this class does not split or
     * count it.
     */
    private final String questionIds;

    public GetQuestionsByIdsRequest(String token, String categoryId, String questionIds) {
        this.token = token;
        this.categoryId = categoryId;
        this.questionIds = questionIds;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("category_id", categoryId));
        params.add(new BasicNameValuePair("question_ids", questionIds));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQuestionsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
