/*
 * Fetches per-question answer statistics with a GET, appending the token and the id list after the
 * base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * How all users fared on some questions (ids joined by ","): answers and right answers of each.
 */
public class GetQuestionStatisticsRequest extends BaseEduRequest {

    private final String token;
    /**
     * One string under "question_ids", such as "5,9"; it is not split or checked here.
     */
    private final String questionIds;

    public GetQuestionStatisticsRequest(String token, String questionIds) {
        this.token = token;
        this.questionIds = questionIds;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("question_ids", questionIds));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQuestionStatisticsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
