/*
 * Builds a GET request for one knowledge entry by its id, sending knowledge_id and a fixed org_id
 * after the base parameters, without any token. The address comes from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetQrKnowledgeByKIdRequest extends BaseEduRequest {

    private final String knowledgeId;

    public GetQrKnowledgeByKIdRequest(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("knowledge_id", knowledgeId));
        // org_id is hardcoded to "1", the same value the chapter knowledge request sends.
        params.add(new BasicNameValuePair("org_id", "1"));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getQrKnowledgeByKnowledgeIdUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
