/*
 * Fetches a box's favourite questions with a GET: the four strings given to the constructor are
 * appended unchanged after the base parameters, so numeric values must already be text.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The questions the user keeps (favourites) in one question box (of one paper, 0 for any), newest first, at most {@code rows}.
 */
public class GetCollectQuestionsRequest extends BaseEduRequest {

    private final String token;
    private final String boxId;
    private final String paperId;
    /**
     * Held as a string, so the caller formats the count, such as "20"; it is not parsed or bounded
     * here.
     */
    private final String rows;


    public GetCollectQuestionsRequest(String token, String boxId, String paperId, String rows) {
        this.token = token;
        this.boxId = boxId;
        this.paperId = paperId;
        this.rows = rows;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", boxId));
        params.add(new BasicNameValuePair("paper_id", paperId));
        params.add(new BasicNameValuePair("rows", rows));
        return params;
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getCollectQuestionsUrl();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
