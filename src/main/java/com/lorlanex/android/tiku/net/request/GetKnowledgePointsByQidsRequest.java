/*
 * Builds a GET request that looks up the knowledge points for a set of questions, adding the
 * question ids string to the base parameters and taking its address from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetKnowledgePointsByQidsRequest extends BaseEduRequest {

    private String questionIds;

    public GetKnowledgePointsByQidsRequest(String questionIds) {
        this.questionIds = questionIds;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        // The ids travel as one string, exactly as the caller joined them; nothing here splits or
        // formats them.
        params.add(new BasicNameValuePair("qeustion_ids", questionIds));

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getKnowledgePointsByQidsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
