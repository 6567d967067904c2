/*
 * Builds a GET request for one paper in a box, adding the token, box id and paper id to the base
 * parameters, with the address from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPapersRequest extends BaseEduRequest {

    private String token;
    /**
     * boxId and paperId are final and set once in the constructor, while the token field is not
     * final.
     */
    private final String boxId;
    private final String paperId;

    public GetPapersRequest(String token, String boxId, String paperId) {
        this.token = token;
        this.boxId = boxId;
        this.paperId = paperId;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("paper_id", paperId));

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPapersUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
