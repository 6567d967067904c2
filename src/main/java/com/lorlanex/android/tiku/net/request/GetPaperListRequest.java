/*
 * Builds a GET request for a page of papers from a caller-supplied map, translating its keys into
 * query names and taking the address from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperListRequest extends BaseEduRequest {

    private Map<String, String> params;

    public GetPaperListRequest(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // This local list shadows the map field, so the map reads below go through this.params.
        List<BasicNameValuePair> params = super.getParams();

        // Keys token and boxId are renamed on output while paper_type, from and rows keep their
        // names. A missing key yields a pair with a null value, because Map.get returns null.
        params.add(new BasicNameValuePair("zaltenex_token", this.params.get("token")));
        params.add(new BasicNameValuePair("box_id", this.params.get("boxId")));
        params.add(new BasicNameValuePair("paper_type", this.params.get("paper_type")));
        params.add(new BasicNameValuePair("from", this.params.get("from")));
        params.add(new BasicNameValuePair("rows", this.params.get("rows")));

        // is_lock is optional: it is sent only when the key exists in the map, even if its value
        // is null.
        if (this.params.containsKey("is_lock")) {
            params.add(new BasicNameValuePair("is_lock", this.params.get("is_lock")));
        }

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPaperListUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }

}
