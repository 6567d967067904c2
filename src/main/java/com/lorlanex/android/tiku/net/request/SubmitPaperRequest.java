/*
 * Builds the POST that hands in a paper. The paper, its type and the start and end times travel
 * with the common fields in the URL query. The answers go as a JSON body, because a non-null
 * getJsonBody makes buildRequest choose the query-plus-JSON path instead of a form.
 */
package com.lorlanex.android.tiku.net.request;

import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * Hands in a paper: its answers (a JSON array, see ExerciseDataConverter.toAnswerJson) go as the body, with the paper and the time spent.
 */
public class SubmitPaperRequest extends BaseEduRequest {

    private final String token;
    private final long boxId;
    private final long techId;
    private final long paperId;
    /**
     * Sent as decimal text next to paperId; this class gives its values no meaning.
     */
    private final int paperType;
    private final long startTime;
    private final long endTime;
    private final String answerJson;

    public SubmitPaperRequest(String token, long boxId, long techId, long paperId, int paperType, long startTime, long endTime, String answerJson) {
        this.token = token;
        this.boxId = boxId;
        this.techId = techId;
        this.paperId = paperId;
        this.paperType = paperType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.answerJson = answerJson;
    }

    @Override
    public List<BasicNameValuePair> getParams() {
        // Although this is a POST, these pairs become query parameters, and null values among them
        // are skipped.
        List<BasicNameValuePair> params = super.getParams();
        params.add(new BasicNameValuePair("zaltenex_token", token));
        params.add(new BasicNameValuePair("box_id", String.valueOf(boxId)));
        params.add(new BasicNameValuePair("tech_id", String.valueOf(techId)));
        params.add(new BasicNameValuePair("paper_id", String.valueOf(paperId)));
        params.add(new BasicNameValuePair("paper_type", String.valueOf(paperType)));
        params.add(new BasicNameValuePair("start_time", String.valueOf(startTime)));
        params.add(new BasicNameValuePair("end_time", String.valueOf(endTime)));
        return params;
    }

    @Override
    public String getJsonBody() {
        // The answer array is inserted as raw text under "answers" without parsing. For example,
        // [{"id":7}] becomes {"answers":[{"id":7}]}. A null or empty answerJson yields an empty
        // array, so the body is still valid.
        return "{\"answers\":" + (answerJson == null || answerJson.isEmpty() ? "[]" : answerJson) + "}";
    }

    @Override
    public String getUrl() {
        return WebUrl.getInstance().getSubmitPaperUrl();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
