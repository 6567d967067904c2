/*
 * Fetches a knowledge point's videos with a GET; its one added parameter is knowledge_id, appended
 * after the base parameters.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/** The videos of a knowledge point. */
public class GetQrKnowledgeVideosRequest extends BaseEduRequest {

    private final String knowledgeId;

    public GetQrKnowledgeVideosRequest(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        // This class adds no token, and the id string is sent exactly as given.
        params.add(new BasicNameValuePair("knowledge_id", knowledgeId));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQrKnowledgeVideosUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
