/*
 * Builds a GET request for a user's answers to the given papers within one box. It sends the
 * token, box id and paper ids after the base parameters and takes the address from WebUrl.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetPaperUserAnswerRequest extends BaseEduRequest {

    private String token;
    private String boxId;
    private String paperIds;

    public GetPaperUserAnswerRequest(String token, String boxId, String paperIds) {
        this.token = token;
        this.boxId = boxId;
        this.paperIds = paperIds;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();

        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        // paper_ids is sent as one caller-joined string, unlike the single paper_id of the paper
        // fetch request.
        params.add(new BasicNameValuePair("paper_ids", paperIds));

        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getPaperUserAnswerUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
