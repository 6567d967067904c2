/*
 * Builds a GET request that fetches answer details for several questions of one user answer record
 * in a single call. It sends the token, the user answer id and the joined question ids after the
 * base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 批量获取试卷答题详情
 */

public class GetPaperAnsDetailRequest extends BaseEduRequest {

    private String token;
    /**
     * The two ids are final and fixed at construction, while the token field can still be
     * reassigned.
     */
    private final String userAnswerId;
    private final String questionIds;

    public GetPaperAnsDetailRequest(String token, String userAnswerId, String questionIds) {
        this.userAnswerId = userAnswerId;
        this.questionIds = questionIds;
        this.token = token;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> basicNameValuePairs = super.getParams();

        basicNameValuePairs.add(new BasicNameValuePair("zaltenex_token", token));
        basicNameValuePairs.add(new BasicNameValuePair("user_answer_id", userAnswerId));
        // question_ids carries every requested id in one string, so a batch costs one request
        // rather than one per question.
        basicNameValuePairs.add(new BasicNameValuePair("question_ids", questionIds));

        return basicNameValuePairs;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPaperAnswerDetailUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

}
