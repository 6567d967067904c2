/*
 * Builds a POST that changes a question's favourite state: the constructor stores four strings,
 * getParams appends them after the base parameters, and getUrl and getMethod give the endpoint and
 * verb.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Adds a question to the user's favourites (state 0) or removes it (state 1).
 */
public class CollectQuestionRequest extends BaseEduRequest {

    private final String token;
    private final String boxId;
    private final String questionId;
    /**
     * Sent exactly as given; nothing here checks that it is one of the two states the class names.
     */
    private final String state;

    public CollectQuestionRequest(String token, String boxId, String questionId, String state) {
        this.token = token;
        this.boxId = boxId;
        this.questionId = questionId;
        this.state = state;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Starts from the base class's list so its shared parameters come first, and the four
        // pairs below follow in this fixed order.
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("question_id", questionId));
        params.add(new BasicNameValuePair("state", state));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCollectUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
